package axis.services.define;

import axis.common.AxisStream;

/**
 * The signed-on user, set from the server's sign-on record (null signs off).
 */
public interface AxisLogin {
    public void setLogin(AxisStream.axSign sign);

    public AxisLedger getLedger();
}
