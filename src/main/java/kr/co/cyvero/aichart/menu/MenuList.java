/*
 * Node of a menu tree, holding title, description and height strings, a list of menu entries and a
 * list of child MenuList groups. Both lists start empty rather than null.
 */
package kr.co.cyvero.aichart.menu;

import java.util.ArrayList;

/**
 * menuList json 내부 클래스
 */
public class MenuList {

	public String m_strMenuDescription = null;
	public String m_strTitle = null;
	public String m_strHeight = null;
	
	public ArrayList m_arrSubLists = null;
	public ArrayList m_arrMenus = null;
	
	/**
	 * 멤버변수들 초기화
	 */
	public MenuList() {
		m_arrSubLists = new ArrayList();
		m_arrMenus = new ArrayList();
	}
}
