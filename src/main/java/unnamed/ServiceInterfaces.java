/*
 * A holder for nested interfaces. Factory has the same three methods that ServiceClientBase
 * declares abstract.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Interfaces that a service client is handed.
 */
public interface ServiceInterfaces {

    /**
     * Supplies what a ServiceClient needs to reach one kind of service.
     */
    interface Factory<T extends IInterface> {
        T createInterface(IBinder binder);

        String getServiceDescriptor();

        String getStartServiceAction();
    }
}
