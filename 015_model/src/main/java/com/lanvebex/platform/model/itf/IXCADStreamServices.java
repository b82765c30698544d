package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This interface groups stream services for xCAD.
 * 
 * 
 */
public interface IXCADStreamServices {

    /**
     * Touches the references after checkin.
     * 
     * @param ctx
     * @param transactionFileNames
     * @throws CommonWebException
     * @throws MatrixException
     * @deprecated
     */
    @Deprecated
    void touchReferencesAfterCheckin(Context ctx,
            List<String> transactionFileNames) throws CommonWebException,
            MatrixException;

    /**
     * Touches each business object of the list.
     * 
     * @param ctx
     * @param busObjects
     *            list of business objects
     * @throws CommonWebException
     * @throws MatrixException
     */
    void touchBusinessObjects(Context ctx, List<INavBusObject> busObjects)
            throws CommonWebException, MatrixException;

    /**
     * Returns the file sizes of the streams of the business objects.
     * 
     * @param ctx
     * @param busObjects
     *            list of business objects
     * @return the authoring, visu and linkable file sizes
     * @throws CommonWebException
     * @throws MatrixException
     */
    FileSizes getFileSize(Context ctx, List<INavBusObject> busObjects)
            throws CommonWebException, MatrixException;

    /**
     * Returns type of the xCAD Representation Reference.
     */
    String getXCADRepReferenceType();

    /**
     * Holds three size maps, one per stream kind. The maps are stored and returned as given, with
     * no copy and no null check, so the caller and every reader share the same instances.
     */
    public class FileSizes {

        /**
         * These fields are package-private, so code in this package can replace a map after
         * construction. The getters then return the new map.
         */
        Map<INavBusObject, Long> authoringFileSizes;
        Map<INavBusObject, Long> visuFileSizes;
        Map<INavBusObject, Long> linkableFileSizes;

        public FileSizes(Map<INavBusObject, Long> authoringFileSizes,
                Map<INavBusObject, Long> visuFileSizes,
                Map<INavBusObject, Long> linkableFileSizes) {
            this.authoringFileSizes = authoringFileSizes;
            this.visuFileSizes = visuFileSizes;
            this.linkableFileSizes = linkableFileSizes;
        }

        /**
         * Lookups use the INavBusObject key's equals and hashCode. A business object that is not
         * in the map gives null.
         */
        public Map<INavBusObject, Long> getAuthoringFileSizes() {
            return authoringFileSizes;
        }

        public Map<INavBusObject, Long> getVisuFileSizes() {
            return visuFileSizes;
        }

        public Map<INavBusObject, Long> getLinkableFileSizes() {
            return linkableFileSizes;
        }
    }

}
