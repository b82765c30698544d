/*
 * Remote bus variant that exposes an untyped working form.
 */
package com.lanvebex.platform.model.itf.nav;

public interface IRemoteNavBusModeler extends IRemoteNavBus {
    public Object getWorkingForm();
}
