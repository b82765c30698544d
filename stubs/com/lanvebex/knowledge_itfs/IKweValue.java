// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.Date;

/** A typed value of the knowledge engine (string, boolean, integer, real, date, instance, list). */
public interface IKweValue<T> {
    IKweType getType();

    boolean isNull();

    boolean isSet();

    String asString();

    int intValue() throws KweValueException;

    double realValue() throws KweValueException;

    String stringValue() throws KweValueException;

    boolean booleanValue() throws KweValueException;

    Date dateValue() throws KweValueException;

    IKweInstance instanceValue() throws KweValueException;

    boolean compare(IKweValue other);

    int sortCompare(IKweValue other);

    boolean valuate(IKweValue other);

    boolean valuateWithErrors(IKweValue other);

    boolean valuateOrSetToNULL(IKweValue other);

    boolean setIntValue(int v);

    boolean setRealValue(double v);

    boolean setStringValue(String v);

    boolean setBooleanValue(boolean v);

    boolean setDateValue(Date v);

    boolean setInstanceValue(IKweInstance v);
}
