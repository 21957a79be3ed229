/*
 * An abstract base for a bound-service client. A subclass supplies createInterface, which turns
 * the binder into the typed interface T; getServiceDescriptor, which names that interface; and
 * getStartServiceAction, the action used to start the service.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Base of a client of a bound service: a subclass tells how to start the service and how to turn
 * its binder into the service's interface.
 */
public abstract class ServiceClientBase<T extends IInterface> {

    protected ServiceClientBase(Context context, Looper looper, int clientId, Object clientSettings,
                                Object connectionCallbacks, Object connectionFailedListener) {
    }

    protected abstract T createInterface(IBinder binder);

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();
}
