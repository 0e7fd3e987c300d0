/*
 * Holds one menu entry built from a menuInfo.json row by MenuParser.getMenus.
 */
package kr.co.cyvero.aichart.menu;

/**
 * menuInfo json 내부 클래스
 */
public class MenuInfo {
	public String index;
	public String name;
	public String shortName;
	public String formName;
	public String landFormName;
	public int authority;
	public boolean histroy;
	public boolean useMenuBar;
}
