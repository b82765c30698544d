package com.lanvebex.platform.model.itf;

import java.util.List;

/**
 * This Interface represents the stream information contained into a Business
 * Object.<br/>
 * The IStreamInformationList contains several IStreamInformations. There are
 * different types of IStreamInformation. Tool to get them :
 * <UL>
 * <LI>getMasterStream : Gets the Master Stream if any, null otherwise.</LI>
 * <LI>getVisuStream : Gets the Visualizable Stream if any, null
 * otherwise.</LI>
 * <LI>getLinkableStream : Gets the Linkable Stream if any, null otherwise.</LI>
 * <LI>getVisuFromCollaborativeStream : Gets the Visu Stream of the
 * collaborative object if any, null otherwise.</LI>
 * <LI>getExtendedStreams : Gets the list of ExtendedStreams</LI>
 * </UL>
 * 
 * @see IStreamInformation
 * @see IMdParameters
 */
public interface IStreamInformationList {

    /**
     * Getter. Retrieves the IStreamInformation of the Master format.
     * 
     * @return IStreamInformation of the Master format or null.
     */
    public IStreamInformation getMasterStream();

    /**
     * <b>Getter.</b> Retrieves the IStreamInformation of the Visualizable
     * format.
     * 
     * @return IStreamInformation of the Visualizable format or null.
     */
    public IStreamInformation getVisuStream();

    /**
     * <b>Getter.</b> Get the IStreamInformation of the Linkable format.
     * 
     * @return IStreamInformation of the Linkable format or null.
     */
    public IStreamInformation getLinkableStream();

    /**
     * Getter. Retrieves the IStreamInformation of the Visu format coming from
     * the collaborative stream.
     * 
     * @return IStreamInformation of the Visu format or null.
     */
    public IStreamInformation getVisuFromCollaborativeStream();

    /**
     * <b>Getter.</b> Returns a List of all extended streams of the object.
     * 
     * @return List of the extended IStreamInformations
     */
    public List<IStreamInformation> getExtendedStreams();

    /**
     * <b>Setter.</b> Adds the derived output streams to this list.
     * 
     * @param listInformations
     *            The derived output streams to add.
     * @return the IStreamInformationList curent instance, allowing methods
     *         chaining
     */
    public IStreamInformationList addDerivedOutputs(
            List<IStreamInformationDerivedOutput> listInformations);

}
