/*
 * Button that shows one of two backgrounds from the toolbox image folder, chosen by its active
 * flag. It also carries a tool id, which the click handlers read to report selections.
 */
package chart.toolbox;

import android.content.Context;
import android.widget.Button;

import app.chart.dropdown.DrawableCache;

public class ToolbarButton extends Button {
    private boolean active = false;
    private int toolId = -1;
    private String imageName = null;
    private String pressedImageName = null;

    public ToolbarButton(Context context) {
        super(context);
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
        // The pressed image is the base name plus "_dn", so toolbar_03 gives toolbar_03_dn.
        this.pressedImageName = String.format("%s_dn", new Object[]{imageName});
        setBackgroundDrawable(DrawableCache.getInstance().getImageDrawableWithFlag("chart_toolbox_image/" + this.imageName, false));
    }

    public void setActive(boolean active) {
        this.active = active;
        // Both branches build a path from the stored names, so setImageName must run before the
        // first setActive call.
        if (active) {
            setBackgroundDrawable(DrawableCache.getInstance().getImageDrawableWithFlag("chart_toolbox_image/" + this.pressedImageName, false));
        } else {
            setBackgroundDrawable(DrawableCache.getInstance().getImageDrawableWithFlag("chart_toolbox_image/" + this.imageName, false));
        }
    }

    public boolean isActive() {
        return this.active;
    }

    public int getToolId() {
        return this.toolId;
    }
}
