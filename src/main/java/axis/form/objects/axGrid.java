/*
 * Exposes the grid implemented by AxGrid under the name axGrid, passing its three construction
 * arguments straight through.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.grid.AxGrid;

public class axGrid extends AxGrid {

	public axGrid(Context context, fmProperties.foLayoutProperties property, Rect device)
	{
		super(context, property, device);
	}
	
}
