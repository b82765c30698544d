/*
 * Converts a list of RemoteOxid objects to JSON text and back. serialize writes a version string,
 * a service name taken from the first element, and an Objects array holding seven string fields
 * per element. deserialize reads the same layout, rejects text whose version differs from
 * serialVersionUID, and rebuilds each element with the shared service name. Both methods must keep
 * the same keys and the same version number for stored text to stay readable.
 */
package com.lanvebex.platform.model.util;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.RemoteOxid;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

/***
 * Serializer class to serialize the RemoteOxids list.
 *
 */
public class RemoteOxidListSerializer
{

    /**
     * Written as a decimal string into the version field and compared when reading. Changing it
     * makes deserialize reject all text written earlier with a CommonWebException.
     */
    private final static long serialVersionUID = 4503023143366285350L;

    // Version of the serializer
    private static final String VERSION = "version";

    // Name of target serivce the RemoteOxids must be handled
    private static final String SERVICENAME = "serviceName";

    // Name of RemoteOxids list
    private static final String OBJECTS = "Objects";

    // Physical ID of an RemoteOxid
    private static final String PHYSICALID = MdConstants.Physicalid;

    // Logical ID of an RemoteOxid
    private static final String LOGICALID = MdConstants.Logicalid;

    // Major ID of an RemoteOxid
    private static final String MAJORID = MdConstants.Majorid;

    // Update Stamp of an RemoteOxid
    private static final String UPDATESTAMP = "updatestamp";

    // Type of an RemoteOxid
    private static final String TYPE = "type";

    // Kind of an RemoteOxid
    private static final String KIND = "kind";

    /**
     * Key for the value of getOOTBResourceExt. Like the other keys, it must match on both sides.
     */
    private static final String OOTBRESOURCEEXTTYPE = "ootbResourceExtType";

    /**
     * One factory is shared by all calls. Passing null means no configuration.
     */
    private static JsonBuilderFactory builderFactory = Json.createBuilderFactory(null);

    public static Long getSerialVersionUID()
    {
        return serialVersionUID;
    }

    /**
     * Deserializes a json
     * @param savePoint - json to be deserialized
     * @return - List of RemoteOxids.
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static List<RemoteOxid> deserialize(String savePoint)
        throws CommonWebException, MatrixException
    {
        JsonReader jsonReader = Json.createReader(new StringReader(savePoint));
        JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();
        if (null == jsonObject)
        {
            return null;
        }
        // getString throws if a key is missing or its value is not a string, so the version and
        // serviceName keys are required, and so are all seven keys in each element. Long.valueOf
        // then throws NumberFormatException for non-numeric text.
        String version = jsonObject.getString(VERSION);
        long serialversion = Long.valueOf(version);
        // For example, text written with version "1" fails with "The version are not compatible!
        // Version of the object: 1, version of the class: 4503023143366285350".
        if (serialVersionUID != serialversion)
        {
            StringBuilder strbuildder = new StringBuilder();
            strbuildder.append("The version are not compatible! ");
            strbuildder.append("Version of the object: ");
            strbuildder.append(version);
            strbuildder.append(", version of the class: ");
            strbuildder.append(serialVersionUID);
            throw new CommonWebException(strbuildder.toString());
        }
        String serviceName = jsonObject.getString(SERVICENAME);
        // If the Objects key is absent, the method returns null, while an empty array gives an
        // empty list.
        List<RemoteOxid> bobList = null;

        {
            JsonArray jsonObjectList = jsonObject.getJsonArray(OBJECTS);
            if (jsonObjectList != null)
            {
                // getValuesAs casts each element, so an array entry that is not a JSON object
                // makes the loop throw.
                List<JsonObject> objects = jsonObjectList.getValuesAs(JsonObject.class);
                bobList = new ArrayList<RemoteOxid>(objects.size());
                for (JsonObject object : objects)
                {
                    String physicalId = object.getString(PHYSICALID);
                    String logicalId = object.getString(LOGICALID);
                    String majorId = object.getString(MAJORID);
                    String updateStamp = object.getString(UPDATESTAMP);
                    String type = object.getString(TYPE);
                    String kind = object.getString(KIND);
                    String OOTBResource = object.getString(OOTBRESOURCEEXTTYPE);
                    // Every element receives the top-level service name. The kind text goes
                    // through BaseKind.fromString, the counterpart of the name() call used when
                    // writing.
                    RemoteOxid bob = new RemoteOxid(serviceName,
                        BaseKind.fromString(kind), type, physicalId, logicalId, majorId,
                        updateStamp, OOTBResource);
                    bobList.add(bob);
                }
            }
        }

        return bobList;
    }

    /**
     * Serializes a List of RemoteOxids.
     * @param input - List of RemoteOXids to be serialized.
     * @return - serialized Json String
     */
    public static String serialize(List<RemoteOxid> input)
    {

        // A null input gives null. An empty list gives a document with an empty Objects array and
        // an empty service name.
        if (null == input)
        {
            return null;
        }
        JsonObjectBuilder returnJsonBuilder = builderFactory.createObjectBuilder();
        JsonArrayBuilder objsJsonBuilder = builderFactory.createArrayBuilder();
        String servicename = "";
        if (input.size() != 0)
        {
            // Only the first element's service name is written. Elements that carried other names
            // get this one back on deserialization.
            servicename = input.get(0).getServiceName();
        }

        for (RemoteOxid bob : input)
        {
            JsonObjectBuilder builder = builderFactory.createObjectBuilder();

            String physicalid = bob.getPhysicalid();
            String logicalId = bob.getLogicalId();
            String majorId = bob.getMajorId();
            String updateStamp = bob.getUpdateStamp();
            String type = bob.getType();
            // Storing name() lets BaseKind.fromString restore the kind. A null kind throws here.
            String kind = bob.getKind().name();
            String OOTBResource = bob.getOOTBResourceExt();

            builder.add(PHYSICALID, physicalid);
            builder.add(LOGICALID, logicalId);
            builder.add(MAJORID, majorId);
            builder.add(UPDATESTAMP, updateStamp);
            builder.add(TYPE, type);
            builder.add(KIND, kind);
            // JsonObjectBuilder.add throws NullPointerException for a null value, so each getter
            // above must return non-null text.
            builder.add(OOTBRESOURCEEXTTYPE, OOTBResource);

            objsJsonBuilder.add(builder);
        }
        // The version is stored as a string, which is why deserialize parses it with Long.valueOf.
        returnJsonBuilder.add(VERSION, String.valueOf(serialVersionUID));
        returnJsonBuilder.add(SERVICENAME, servicename);
        returnJsonBuilder.add(OBJECTS, objsJsonBuilder);
        return returnJsonBuilder.build().toString();
    }

}
