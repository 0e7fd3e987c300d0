/*
 * Runs on the pane's helper after an update: the first run sets needsRedraw, feeds chartData to
 * every region and invalidates; later runs return at once while the flag stays set.
 */
package chart.view;

class ApplyTask implements Task {
    final ChildUpdater host;

    ApplyTask(ChildUpdater updater) {
        host = updater;
    }

    @Override
    public void execute() {
        ChartPane pane = host.parent;
        if (pane.needsRedraw) {
            return;
        }
        host.parent.needsRedraw = true;
        for (int i = 0; i < host.parent.regions.size(); i++) {
            ((Series) host.parent.regions.get(i)).applyData(host.parent.chartData);
        }
        host.parent.invalidate();
    }
}
