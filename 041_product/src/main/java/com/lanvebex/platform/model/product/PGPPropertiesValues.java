package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.CommonWebException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * PGP object properties class.</BR>
 * Each property is optional; a property that is set may still hold an empty value.</BR>
 * 
 * <UL>
 * <LI>Show: Boolean (visibility flag of the object).
 * <LI>Pick: Boolean (selection flag of the object).
 * <LI>Color: ColorRGB (three Integer values, each between [0..255])
 * <LI>Opacity: Integer (value between [0..255])
 * <LI>Width: Integer
 * <LI>LineType: Integer
 * </UL>
 * 
 * <P>Each property except Show and Pick has its own "Inheritance" status.</P>
 *
 */
public class PGPPropertiesValues {
    /**
     * Possible PGP Properties types.
     */
    public enum PGPPropertyType {
        Show, Pick, Color, Opacity, Width, LineType
    }
    
    /**
     * Holds an entry for every PGPPropertyType from construction on, so lookups never return null
     * and unboxing in the getters cannot fail.
     */
    private Map<PGPPropertyType, Boolean> m_isPropertiesSet;
    /**
     * Only Color, Opacity, Width and LineType ever get entries, and only once they are set; Show
     * and Pick never have one.
     */
    private Map<PGPPropertyType, Boolean> m_propertiesInheritance;
    private Boolean m_showValue;
    private Boolean m_pickValue;
    private ColorRGB m_colorsValue;
    private Integer m_opacityValue;
    private Integer m_widthValue;
    private Integer m_lineTypeValue;
    
    /**
     * ColorRGB properties class.</BR>
     * Colors values are in [0..255].
     */
    public class ColorRGB {
        public Integer Red;
        public Integer Green;
        public Integer Blue;
        
        /**
         * ColorRGB constructor class.</BR>
         * The color values are between [0..255].
         * @param RedValue
         * @param GreenValue
         * @param BlueValue
         */
        ColorRGB(Integer RedValue, Integer GreenValue, Integer BlueValue) {
            this.Red = RedValue;
            this.Green = GreenValue;
            this.Blue = BlueValue;
        }
        
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("[");
            builder.append("Red:").append(Red);
            builder.append(",Green:").append(Green);
            builder.append(",Blue:").append(Blue).append("]");
            return builder.toString();
        }
        
        /**
         * This overloads rather than overrides equals(Object), so it is chosen only when the
         * argument's static type is ColorRGB. otherColor must not be null; null components compare
         * equal to each other through Objects.equals.
         */
        public boolean equals(ColorRGB otherColor) {
            if ( Objects.equals(this.Red, otherColor.Red) &&
                Objects.equals(this.Green, otherColor.Green) &&
                Objects.equals(this.Blue, otherColor.Blue)) {
                    return true;
                }
            return false;
        }
    }

    /**
     * Constructor.</BR>
     * All properties are marked as not set.
     */
    public PGPPropertiesValues() {
        m_isPropertiesSet = new HashMap<PGPPropertyType, Boolean>();
        m_isPropertiesSet.put(PGPPropertyType.Show, false);
        m_isPropertiesSet.put(PGPPropertyType.Pick, false);
        m_isPropertiesSet.put(PGPPropertyType.Color, false);
        m_isPropertiesSet.put(PGPPropertyType.Opacity, false);
        m_isPropertiesSet.put(PGPPropertyType.Width, false);
        m_isPropertiesSet.put(PGPPropertyType.LineType, false);

        m_propertiesInheritance = new HashMap<PGPPropertyType, Boolean>();
    }

    /**
     * Gets whether or not the property is set on the object.</BR>
     * @param propertyType Type of properties
     * @return True whether the property is set. False otherwise.
     * @throws CommonWebException
     */
    public Boolean isPropertySet(PGPPropertyType propertyType) throws CommonWebException
    {
        return m_isPropertiesSet.get(propertyType);
    }

    /**
     * Per property: marks the property as set, not inherited, with an empty value.
     * @param propertyType Type of properties
     * @throws CommonWebException for properties Show and Pick
     */
    public void setNoInheritance(PGPPropertyType propertyType) throws CommonWebException
    {
        // Show and Pick carry no inheritance state, so they are rejected here and in
        // getInheritance.
        if ((propertyType == PGPPropertyType.Show) || (propertyType == PGPPropertyType.Pick))
            throw new CommonWebException("No Inheritance for property Show and Pick");
        else {
            // Leaves the property set but with a null value; getters then return null rather than
            // throwing, and toString prints "null".
            m_propertiesInheritance.put(propertyType, false);
            m_isPropertiesSet.put(propertyType, true);
            if (propertyType == PGPPropertyType.Color)
                m_colorsValue = null;
            else if (propertyType == PGPPropertyType.Opacity)
                m_opacityValue = null;
            else if (propertyType == PGPPropertyType.Width)
                m_widthValue = null;
            else if (propertyType == PGPPropertyType.LineType)
                m_lineTypeValue = null;
        }
    }

    /**
     * Per property: gets the inherited state for the property. 
     * @param propertyType Type of properties
     * @return the inheritance flag stored for the property.
     * @throws CommonWebException
     */
     public Boolean getInheritance(PGPPropertyType propertyType) throws CommonWebException {
        if ((propertyType == PGPPropertyType.Show) || (propertyType == PGPPropertyType.Pick))
            throw new CommonWebException("No Inheritance for property Show and Pick");
        else if (m_isPropertiesSet.get(propertyType) == true)
            return m_propertiesInheritance.get(propertyType);
        // if not set, we raise an exception
        else
            throw new CommonWebException("Property " + propertyType.toString() +  " is not set");
    }
  
    /**
     * Sets the Show property.
     * @param show The new Show property.
     * @throws CommonWebException
     */
    public void setShow(Boolean show) throws CommonWebException
    {
        // A null show is accepted and marks the property set, but toString would then call
        // toString on it.
        m_showValue = show;
        m_isPropertiesSet.put(PGPPropertyType.Show, true);
    }
    
    /**
     * Gets the Show property.
     * @return Show property
     * @throws CommonWebException
     */
    public Boolean getShow() throws CommonWebException
    {
        if (m_isPropertiesSet.get(PGPPropertyType.Show) == false)
            // the property is not set
            throw new CommonWebException("Property Show is not set");
        else
            return m_showValue;
    }

    /**
     * Sets the Pick property.
     * @param pick The new Pick value.
     * @throws CommonWebException
     */
    public void setPick(Boolean pick) throws CommonWebException
    {
        m_pickValue = pick;
        m_isPropertiesSet.put(PGPPropertyType.Pick, true);
    }

    /**
     * Gets the Pick property.
     * @return Pick property
     * @throws CommonWebException
     */
    public Boolean getPick() throws CommonWebException
    {
        if (m_isPropertiesSet.get(PGPPropertyType.Pick) == false)
            // the property is not set
            throw new CommonWebException("Property Pick is not set");
        else
            return m_pickValue;
    }

    /**
     * Sets the Color property. Colors values are in [0..255].
     * @param red Red component of the color.
     * @param green Green component of the color.
     * @param blue Blue component of the color.
     * @param isInherited Color inherited from the component or not.
     * @throws CommonWebException
     */
    public void setColor(Integer red, Integer green, Integer blue, Boolean isInherited) throws CommonWebException
    {
        // All three components are checked before any field changes, so a rejected color leaves
        // the previous value and flags intact. Components must not be null, since the comparisons
        // unbox them. Example: setColor(255, 0, 0, true) stores [Red:255,Green:0,Blue:0] with
        // inheritance true; a value of 256 throws.
        if ((red < 0) || (red >255))
            throw new CommonWebException(CommonWebException.PGPValueNotInRange_ErrorCode, new String[] {"Red color"},"Red color value not in range");
        if ((green < 0) || (green > 255))
            throw new CommonWebException(CommonWebException.PGPValueNotInRange_ErrorCode, new String[] {"Green color"},"Green color value not in range");
        if ((blue < 0) || (blue > 255))
            throw new CommonWebException(CommonWebException.PGPValueNotInRange_ErrorCode, new String[] {"Blue color"},"Blue color value not in range");
        // set colors
        m_colorsValue = new ColorRGB(red, green, blue);
        // set inheritance
        m_propertiesInheritance.put(PGPPropertyType.Color, isInherited);
        // set properties is set
        m_isPropertiesSet.put(PGPPropertyType.Color, true);
    }

    /**
     * Gets the Color property.
     * @return The Color property represented by ColorRGB.
     * @throws CommonWebException
     */
    public ColorRGB getColor() throws CommonWebException
    {
        if (m_isPropertiesSet.get(PGPPropertyType.Color) == false)
            // the property is not set
            throw new CommonWebException("Property Color is not set");
        else
            return m_colorsValue;
    }

    /**
     * Sets the Opacity property. Opacity values are in [0..255].
     * @param opacity The new Opacity value.
     * @param isInherited Opacity inherited from the component or not.
     * @throws CommonWebException
     */
    public void setOpacity(Integer opacity, Boolean isInherited) throws CommonWebException
    {
        // Range is 0 to 255 inclusive; 256 or -1 throws and leaves the previous value. opacity
        // must not be null, since the comparison unboxes it.
        if ((opacity < 0) || (opacity > 255))
            throw new CommonWebException(CommonWebException.PGPValueNotInRange_ErrorCode, new String[] {"Opacity"},"Opacity value not in range");
        // set opacity
        m_opacityValue = opacity;
        // set inheritance
        m_propertiesInheritance.put(PGPPropertyType.Opacity, isInherited);
        // set properties is set
        m_isPropertiesSet.put(PGPPropertyType.Opacity, true);    
    }

    /**
     * Gets the Opacity property.
     * @return Opacity property.
     * @throws CommonWebException
     */
    public Integer getOpacity() throws CommonWebException
    {
        if (m_isPropertiesSet.get(PGPPropertyType.Opacity) == false)
            // the property is not set
            throw new CommonWebException("Property Opacity is not set");
        else
            return m_opacityValue;
    }

    /**
     * Sets the Width property.
     * @param width the new Width value.
     * @param isInherited Width inherited from the component or not.
     * @throws CommonWebException
     */
    public void setWidth(Integer width, Boolean isInherited) throws CommonWebException
    {
        // set width
        m_widthValue = width;
        // set inheritance
        m_propertiesInheritance.put(PGPPropertyType.Width, isInherited);
        // set properties is set
        m_isPropertiesSet.put(PGPPropertyType.Width, true);
    }

    /**
     * Gets the Width property 
     * @return Width property.
     * @throws CommonWebException
     */
    public Integer getWidth() throws CommonWebException
    {
        if (m_isPropertiesSet.get(PGPPropertyType.Width) == false)
            // the property is not set
            throw new CommonWebException("Property Width is not set");
        else
            return m_widthValue;
    }

    /**
     * Sets the LineType property.
     * @param lineType The new LineType value.
     * @param isInherited LineType inherited from the component or not.
     * @throws CommonWebException
     */
    public void setLineType(Integer lineType, Boolean isInherited) throws CommonWebException
    {
        // set line type
        m_lineTypeValue = lineType;
        // set inheritance
        m_propertiesInheritance.put(PGPPropertyType.LineType, isInherited);
        // set properties is set
        m_isPropertiesSet.put(PGPPropertyType.LineType, true);
    }

    /**
     * Gets the LineType property 
     * @return LineType property.
     * @throws CommonWebException
     */
    public Integer getLineType() throws CommonWebException
    {
        if (m_isPropertiesSet.get(PGPPropertyType.LineType) == false)
            // the property is not set
            throw new CommonWebException("Property LineType is not set");
        else
            return m_lineTypeValue;
    }

    @Override
    public String toString() {
        // Unset properties print only their label; set ones print value|inheritance, for example
        // "Opacity:128|false".
        StringBuilder builder = new StringBuilder("[");
        builder.append("Show:");
        if (m_isPropertiesSet.get(PGPPropertyType.Show) == true)
            builder.append(m_showValue.toString());
        builder.append(", Pick:"); 
        if (m_isPropertiesSet.get(PGPPropertyType.Pick) == true)
            builder.append(m_pickValue.toString());
        builder.append(", Color:");
        if (m_isPropertiesSet.get(PGPPropertyType.Color) == true) {
            if (null != m_colorsValue)
                builder.append(m_colorsValue.toString());
            else
                builder.append("null");
            builder.append("|");
            builder.append(m_propertiesInheritance.get(PGPPropertyType.Color).toString());
        }
        builder.append(", Opacity:");
        if (m_isPropertiesSet.get(PGPPropertyType.Opacity) == true) {
            if (null != m_opacityValue)
                builder.append(m_opacityValue.toString());
            else
                builder.append("null");
            builder.append("|");
            builder.append(m_propertiesInheritance.get(PGPPropertyType.Opacity).toString());
        }
        builder.append(", Width:");
        if (m_isPropertiesSet.get(PGPPropertyType.Width) == true) {
            if (null != m_widthValue)
                builder.append(m_widthValue.toString());
            else
                builder.append("null");
            builder.append("|");
            builder.append(m_propertiesInheritance.get(PGPPropertyType.Width).toString());
        }
        builder.append(", LineType:");
        if (m_isPropertiesSet.get(PGPPropertyType.LineType) == true) {
            if (null != m_lineTypeValue)
                builder.append(m_lineTypeValue.toString());
            else
                builder.append("null");
            builder.append("|");
            builder.append(m_propertiesInheritance.get(PGPPropertyType.LineType).toString());
        }
        builder.append("]");
        return builder.toString();
    }
}
