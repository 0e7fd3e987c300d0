/*
 * A unit of work that TaskRunner queues and TaskHandler later executes.
 */
package chart.view;

public interface Task {
     void execute();
}
