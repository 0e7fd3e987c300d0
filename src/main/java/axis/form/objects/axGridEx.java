/*
 * Exposes the extended grid implemented by AxGridEx under the name axGridEx, passing its three
 * construction arguments straight through unchanged.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.grid.AxGridEx;

public class axGridEx extends AxGridEx {

	public axGridEx(Context context, fmProperties.foLayoutProperties property, Rect device)
	{
		super(context, property, device);
	}

}
