/*
 * Adapts ServiceClientBase to a pluggable factory: the interface, descriptor and start-action
 * hooks each forward to the factory field.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceClient<T extends IInterface> extends ServiceClientBase<T> {
    private ServiceInterfaces.Factory<T> factory;

    @Override
    protected T createInterface(IBinder binder) {
        return this.factory.createInterface(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return this.factory.getServiceDescriptor();
    }

    @Override
    protected String getStartServiceAction() {
        return this.factory.getStartServiceAction();
    }

    public ServiceInterfaces.Factory<T> getFactory() {
        return factory;
    }

    protected ServiceClient() {
        // The factory field starts null, and each hook dereferences it, so it must be set before
        // any hook runs.
        super(null, null, 0, null, null, null);
    }
}
