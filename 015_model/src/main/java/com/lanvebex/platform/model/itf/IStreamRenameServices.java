package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;

import matrix.db.Context;

/**
 * This interface provided some components to rename stream.
 * 
 * 
 */
public interface IStreamRenameServices {

    /**
     * Renames the streams for each business object.
     *
     * @param context
     *            ctx
     * @param streams
     *            Informations concerning each stream to rename.
     * @throws CommonWebException
     *             if streams could not be renamed
     */
    void renameStream(Context context, List<IStreamCheckinInformations> streams)
            throws CommonWebException;
}
