/*
 * Saves one JAXB-mapped object to an XML file and loads it back. The file name is the given name
 * plus ".xml", placed in the working directory of the first context used. store marshals the
 * object to formatted text, removes the standalone attribute and overwrites the file; get
 * unmarshals the file back into T.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Persist to XML file
 * 
 * @param <T>
 */

public class XmlFileStorage<T>
{
	JAXBContext _jaxbContext;
	Unmarshaller _unmarshaller;
	Marshaller _marshaller;
	private File _xmlFile = null;
	private String _name;

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param temp
	 * @throws JAXBException 
	 */
	public XmlFileStorage(String name, Class<T> temp) throws JAXBException
	{
		this._name = name;
		// The JAXB context is built from the package of the given class, so that package must
		// contain the JAXB mapping for T.
		_jaxbContext = JAXBContext.newInstance(temp.getPackage().getName());
		_unmarshaller = _jaxbContext.createUnmarshaller();
		_marshaller = _jaxbContext.createMarshaller();
		_marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	}

	/**
	 * @param context
	 * @param object
	 * @throws Exception 
	 */
	public void store(Context context, T object) throws Exception
	{

		StringWriter sw = new StringWriter();
		_marshaller.marshal(object, sw);
        // The text `standalone="yes"` is removed from the XML declaration before the text is
        // written.
        String buffer = sw.toString().replace("standalone=\"yes\"", "");
        // The false flag replaces any earlier file contents instead of adding to them.
        try (FileWriter fileWriter = new FileWriter(this.getXmlFile(context),false)) {
            fileWriter.write(buffer);
        }
    }

	/**
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public T get(Context context) throws Exception
	{
        try (FileReader reader = new FileReader(this.getXmlFile(context))) {
            // The result is cast to T without a check, so the file must contain a T written by
            // store.
            return (T)_unmarshaller.unmarshal(reader);
        }
	}

	/**
	 * @param context
	 * @return
	 * @throws MatrixException
	 */
	private File getXmlFile(Context context) throws MatrixException
	{
		if (this._xmlFile == null) {
			// The path is resolved only once, from the first context passed in; later contexts do
			// not change it.
			this._xmlFile = new File(Utils.getWorkingDir(context), this._name + ".xml");
		}
		return this._xmlFile;
	}


}
