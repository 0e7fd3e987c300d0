/*
 * Holds an AxisForm with its index and the axView that owns it; only form and index can be
 * reassigned later.
 */
package axis.core.view;

import axis.form.define.AxisForm;

public class FormEntry {
	public AxisForm form;
	public int index;
	final axView owner;
	public FormEntry(axView owner,AxisForm form, int index) {
		this.owner = owner;
		this.form = form;
        this.index = index;
	}
	
}
