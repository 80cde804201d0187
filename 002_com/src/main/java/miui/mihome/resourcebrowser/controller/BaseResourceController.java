/*
 * Base for controllers that hold a ResourceContext, a link back to the ResourceControllerHub set
 * through setManager, and a list of ControllerObserver listeners. addObserver and removeObserver
 * edit the list, and the two notify methods walk it. All four synchronize on the list itself, so
 * adding, removing and notifying from different threads do not interleave.
 */
package miui.mihome.resourcebrowser.controller;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;

public abstract class BaseResourceController {
    public ResourceContext context;
    public ResourceControllerHub manager;
    protected List<ControllerObserver> observers = new ArrayList();

    public BaseResourceController(ResourceContext resourceContext) {
        this.context = resourceContext;
    }

    public void addObserver(ControllerObserver controllerObserver) {
        synchronized (this.observers) {
            // Nulls are ignored. Duplicates are not checked, so an observer added twice is called
            // twice, and one removeObserver call takes out only one of its entries.
            if (controllerObserver != null) {
                this.observers.add(controllerObserver);
            }
        }
    }

    public void notifyDataChanged() {
        synchronized (this.observers) {
            // Callbacks run on the calling thread, in registration order, while the list lock is
            // held.
            for (ControllerObserver observer : this.observers) {
                observer.onResourceChanged();
            }
        }
    }

    protected void notifyDataRefreshed() {
        synchronized (this.observers) {
            for (ControllerObserver observer : this.observers) {
                observer.onResourceRefreshed();
            }
        }
    }

    public void removeObserver(ControllerObserver controllerObserver) {
        synchronized (this.observers) {
            if (controllerObserver != null) {
                this.observers.remove(controllerObserver);
            }
        }
    }

    public void setManager(ResourceControllerHub resourceControllerHub) {
        this.manager = resourceControllerHub;
    }
}
