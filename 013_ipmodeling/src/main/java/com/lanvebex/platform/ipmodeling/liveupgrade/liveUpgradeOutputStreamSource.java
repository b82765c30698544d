/*
 * Gives the file-transfer client an output stream for each incoming file. The last entry of the
 * subDir array is the file name; the earlier entries are folders under the store path, created as
 * needed. Each call returns a new buffered stream that the caller must close.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.matrixone.client.fcs.OutputStreamSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class liveUpgradeOutputStreamSource implements OutputStreamSource 
{
	  private String _storePath;
	  private String[] _subDir;
	  public liveUpgradeOutputStreamSource(String storePath, String[] subDir) 
	  {
		  _storePath = storePath;
		  _subDir = subDir;
	  }
	  
	  public OutputStream getNextOutputStream(String fileName, boolean append) throws IOException
	  {
		  StringBuffer sb = new StringBuffer();
		  sb.append(_storePath);
		  // create the store path and each sub directory; the last entry is the file itself
		  for(int i=-1; i<_subDir.length-1; i++)
		  {
			  if(i>=0)
			  {
				  sb.append(File.separator + _subDir[i]);
			  }
			  String p = sb.toString();
			  System.out.println("p:"+p);
			  File f = new File(p);
			  if(!f.exists())
			  {
				  f.mkdir();
			  }
		  }
		  // The last entry is added as the file name, giving /s/a/b/f.txt in the example above.
		  sb.append(File.separator + _subDir[_subDir.length-1]);
		  
	    return new BufferedOutputStream(new FileOutputStream(sb.toString()));
	  }
}
