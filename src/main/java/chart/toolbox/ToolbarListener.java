/*
 * Callbacks the toolbox sends for expansion, tool selection and fixed-button actions.
 */
package chart.toolbox;

public interface ToolbarListener {
    void onExpandChanged(boolean expanded);

    void onSelectionChanged(int selected, int toolId);

    void onToolbarAction(int target, int mode);
}
