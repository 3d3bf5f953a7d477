/*
 * Exposes reverse-route objects for WorkerWebReaderCode, one plain and one JavaScript, each asking
 * RoutesPrefix for the name prefix when its class initializes.
 */
package talrolor.reader.worker;

import talrolor.RoutesPrefix;

public class routes {
  /**
   * Static final, so the prefix is captured at first use of this class and not re-read later.
   */
  public static final talrolor.reader.worker.ReverseWorkerWebReaderCode WorkerWebReaderCode = new talrolor.reader.worker.ReverseWorkerWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    /**
     * The nested class initializes on its own first use, possibly after the outer field.
     */
    public static final talrolor.reader.worker.javascript.ReverseWorkerWebReaderCode WorkerWebReaderCode = new talrolor.reader.worker.javascript.ReverseWorkerWebReaderCode(RoutesPrefix.byNamePrefix());
  }
}
