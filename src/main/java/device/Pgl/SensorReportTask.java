/*
 * When executed, starts the SensorSampler singleton for the SDK context and returns null, without
 * reading its three arguments.
 */
package device.Pgl;

final class SensorReportTask extends TaskDispatcher.Task {

    @Override
    public final Object execute(long bid, String sikey, Object c) throws Throwable {
        SensorSampler.getInstance(SdkContext.getInstance().getContext()).start();
        return null;
    }
}
