/*
 * Runs queued Runnable tasks in insertion order, removing each after it runs; clear() empties the
 * list and sets an exit flag that skips remaining tasks.
 */
package axis.form.objects.grid;

import java.util.ArrayList;

class AxGridQueue implements Runnable {

    private ArrayList list = new ArrayList();

    /**
     * Nothing here sets it back to false, so after clear() every later run skips its tasks.
     */
    volatile boolean m_bExit = false;

    public void clear() {
        m_bExit = true;
        list.clear();
    }

    public void queue(Runnable e) {
        list.add(e);
    }

    @Override
    public void run() {

        while (list.size() > 0) {
            Runnable x = (Runnable) list.get(0);

            if (x != null && !m_bExit) {
                x.run();
            }

            list.remove(0);
        }
    }
}
