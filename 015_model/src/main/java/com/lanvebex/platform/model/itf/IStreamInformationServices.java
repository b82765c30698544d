package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.net.URL;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface to access stream informations.
 * 
 * 
 */
public interface IStreamInformationServices {
    /**
     * Gets file informations from a list of business objects as a map of
     * IStreamInformationList, the key being the business object.
     * 
     * @param ctx
     *            The context ctx.
     * @param ids
     *            The business objects.
     * @return The map containing business object & StreamInformationList
     * @throws CommonWebException
     * @throws MatrixException
     */
    public Map<INavBusObject, IStreamInformationList> getStreamInformations(
            Context ctx, List<INavBusObject> ids) throws CommonWebException,
            MatrixException;

    /**
     * <b>Getter.</b><br/>
     * Fetches file informations about derived outputs attached to a list of
     * business objects as a map of List of IStreamInformationDerivedOutput,
     * the key being the business object.
     * 
     * @param ctx
     *            The context ctx.
     * @param ids
     *            The business objects.
     * @return The map containing business object & List of
     *         StreamInformationDerivedOutput
     * @throws CommonWebException
     * @throws MatrixException
     */
    public Map<INavBusObject, List<IStreamInformationDerivedOutput>> getStreamInformationsForDerivedOutputs(
            Context ctx, List<INavBusObject> ids) throws CommonWebException,
            MatrixException;

    /**
     * Gets read URLs for a set of documents identified by their
     * IStreamInformation.
     * 
     * @param ctx
     *            the matrix context
     * @param streamInformations
     *            the list of IStreamInformation
     * @return the map of IStreamInformation and URL string
     * @throws CommonWebException
     * @throws MatrixException
     */
    public Map<IStreamInformation, String> getURLsFromStreamInformations(
            Context ctx, List<IStreamInformation> streamInformations)
            throws CommonWebException, MatrixException;

    /**
     * Gets FCS URLs for a set of documents identified by their
     * IStreamInformation.
     * 
     * @param ctx
     *            the matrix context
     * @param streamInformations
     *            the list of IStreamInformation
     * @return the map of IStreamInformation and URL
     * @throws CommonWebException
     * @throws MatrixException
     */
    public Map<IStreamInformation, URL> getFCSURLsFromStreamInformations(
            Context ctx, List<IStreamInformation> streamInformations)
            throws CommonWebException, MatrixException;

}
