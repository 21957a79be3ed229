/*
 * A callback with one method, called when a loading job is done; MainActivity implements it.
 */
package unnamed;

/**
 * Told when a loading job has finished.
 */
public interface Finishable {
    void onFinished();
}
