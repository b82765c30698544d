/*
 * Holds one PLM connection object, its owner and two element lists, the exposing path and the
 * exposed path, and classifies the list entries by position, kind and dictionary type. A
 * two-element list is read as an instance connection at index 0, followed at index 1 by either a
 * port business object or an exposition connection. An exposing list may also hold a port alone.
 * Each getter builds its own FLBaseServices and returns null when the shape or type does not
 * match. The lists are kept and returned exactly as passed in.
 */
package com.lanvebex.platform.model.fl;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class FLPLMCoreConnection implements IFLPLMCoreConnection {
    private Context context;
    private INavBusObject owner;
    private INavBusObject plmConnection;
    private List<INavBus> exposedElements;
    private List<INavBus> exposingElements;

    /**
     * Parameter order is exposing then exposed, the reverse of the field order; swapping the
     * arguments silently swaps every exposed and exposing result.
     */
    public FLPLMCoreConnection(Context context, INavBusObject plmCon, INavBusObject owner, List<INavBus> exposingElements, List<INavBus> exposedElements) {
        this.context = context;
        this.owner = owner;
        this.plmConnection = plmCon;
        this.exposedElements = exposedElements;
        this.exposingElements = exposingElements;
    }

    /**
     * Only a two-element exposed list can yield a port, taken from index 1. A lone port in the
     * exposed list gives null, unlike on the exposing side.
     */
    public INavBusObject getExposedFLPort() throws MatrixException {
        FLBaseServices flServices = new FLBaseServices();
        if (this.exposedElements.size() == 2 && ((IOxIdentifiable) this.exposedElements.get(1)).getOxid().getKind().equals(BaseKind.businessobject) && flServices.isFLPort(this.context, ((IOxIdentifiable) this.exposedElements.get(1)).getOxid().getType())) {
            return (INavBusObject) this.exposedElements.get(1);
        }
        return null;
    }

    /**
     * Examples: an exposing list of one port returns that port; instance then port returns the
     * port at index 1; instance then exposition returns null because index 1 has connection kind.
     */
    public INavBusObject getExposingFLPort() throws MatrixException {
        FLBaseServices flServices = new FLBaseServices();
        if (this.exposingElements.size() == 1 && ((IOxIdentifiable) this.exposingElements.get(0)).getOxid().getKind().equals(BaseKind.businessobject) && flServices.isFLPort(this.context, ((IOxIdentifiable) this.exposingElements.get(0)).getOxid().getType())) {
            return (INavBusObject) this.exposingElements.get(0);
        }
        if (this.exposingElements.size() == 2 && ((IOxIdentifiable) this.exposingElements.get(1)).getOxid().getKind().equals(BaseKind.businessobject) && flServices.isFLPort(this.context, ((IOxIdentifiable) this.exposingElements.get(1)).getOxid().getType())) {
            return (INavBusObject) this.exposingElements.get(1);
        }
        return null;
    }

    /**
     * Index 0 must have connection kind and an FL instance type; any other list size gives null.
     */
    public INavBusConnection getExposedFLInstance() throws MatrixException {
        FLBaseServices flServices = new FLBaseServices();
        if (this.exposedElements.size() == 2 && ((IOxIdentifiable) this.exposedElements.get(0)).getOxid().getKind().equals(BaseKind.connection) && flServices.isFLInstance(this.context, ((IOxIdentifiable) this.exposedElements.get(0)).getOxid().getType())) {
            return (INavBusConnection) this.exposedElements.get(0);
        }
        return null;
    }

    public INavBusConnection getExposingFLInstance() throws MatrixException {
        FLBaseServices flServices = new FLBaseServices();
        if (this.exposingElements.size() == 2 && ((IOxIdentifiable) this.exposingElements.get(0)).getOxid().getKind().equals(BaseKind.connection) && flServices.isFLInstance(this.context, ((IOxIdentifiable) this.exposingElements.get(0)).getOxid().getType())) {
            return (INavBusConnection) this.exposingElements.get(0);
        }
        return null;
    }

    /**
     * Index 1 holds either a port or an exposition. The kind check decides which getter matches:
     * connection kind here, business object kind for ports.
     */
    public INavBusConnection getExposingFLInterface() throws MatrixException {
        FLBaseServices flServices = new FLBaseServices();
        if (this.exposingElements.size() == 2 && ((IOxIdentifiable) this.exposingElements.get(1)).getOxid().getKind().equals(BaseKind.connection) && flServices.isFLExpositionInstance(this.context, ((IOxIdentifiable) this.exposingElements.get(1)).getOxid().getType())) {
            return (INavBusConnection) this.exposingElements.get(1);
        }
        return null;
    }

    public INavBusConnection getExposedFLInterface() throws MatrixException {
        FLBaseServices flServices = new FLBaseServices();
        if (this.exposedElements.size() == 2 && ((IOxIdentifiable) this.exposedElements.get(1)).getOxid().getKind().equals(BaseKind.connection) && flServices.isFLExpositionInstance(this.context, ((IOxIdentifiable) this.exposedElements.get(1)).getOxid().getType())) {
            return (INavBusConnection) this.exposedElements.get(1);
        }
        return null;
    }

    public INavBusObject getPLMConnection() {
        return this.plmConnection;
    }

    public INavBusObject getOwner() {
        return this.owner;
    }

    public List<INavBus> getExposedElements() {
        return this.exposedElements;
    }

    public List<INavBus> getExposingElements() {
        return this.exposingElements;
    }

    /**
     * Returns the exposing list itself, unfiltered, so it may hold instance and exposition entries
     * as well as ports.
     */
    public List<INavBus> getConnectedFLObjectsForPorts() throws MatrixException {
        return getExposingElements();
    }

    @Override
    public String toString() {
        return "FLPLMCoreConnection [owner=" + this.owner + ", plmConnection=" + this.plmConnection + ", exposedElements=" + this.exposedElements + ", exposingElements=" + this.exposingElements + "]";
    }
}
