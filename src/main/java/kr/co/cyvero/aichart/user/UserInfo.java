/*
 * Holds four user strings, stored exactly as set and normalised on read so no getter returns null.
 */
package kr.co.cyvero.aichart.user;

public class UserInfo
{
    private String m_strUserId     = "";
    private String m_strUUID       = "";
    private String m_strTempName   = "";
    private String m_strUpdateUrl  = "";

    public String getTempName()
    {
        // A null or whitespace-only value such as "  " reads as ""; anything else comes back
        // trimmed, e.g. " ab " as "ab".
        if(m_strTempName == null || m_strTempName.trim().length()<=0)
            return "";
        return m_strTempName.trim();
    }

    public String getUUID()
    {
        if(m_strUUID == null || m_strUUID.trim().length()<=0)
            return "";
        return m_strUUID.trim();
    }

    public String getUpdateUrl()
    {
        if(m_strUpdateUrl == null || m_strUpdateUrl.trim().length()<=0)
            return "";
        return m_strUpdateUrl.trim();
    }

    /**
     * Unlike the other getters, this one does not trim, so "  " comes back as "  " rather than as
     * the empty string.
     */
    public String getUserId()
    {
        if(m_strUserId == null || m_strUserId.length()<=0)
            return "";
        return m_strUserId;
    }

    public void setTempName(String strTempName)
    {
        m_strTempName = strTempName;
    }

    public void setUUID(String strUUID)
    {
        m_strUUID = strUUID;
    }

    public void setUpdateUrl(String strUpdateUrl)
    {
        m_strUpdateUrl = strUpdateUrl;
    }

    public void setUserId(String strUserId)
    {
        m_strUserId = strUserId;
    }
}
