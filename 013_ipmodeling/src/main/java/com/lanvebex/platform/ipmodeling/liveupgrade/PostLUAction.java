package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.util.Date;

import matrix.db.Context;

/**
 * Action to be performed after live upgrade import process
 * 
 *
 */
public interface PostLUAction {
	/**
	 * Action to be performed after live upgrade import process
	 * 
	 * @param context
	 * @param source
	 * @param target
	 * @param simulationDate
	 * @param fullPath
	 * @throws Exception
	 */
	public void action(Context context, Context source, Context target, Date simulationDate, File fullPath) throws Exception ;
}
