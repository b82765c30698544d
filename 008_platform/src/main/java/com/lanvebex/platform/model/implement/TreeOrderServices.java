package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Static helpers for tree order values, where a lower value sorts first.
 */
public class TreeOrderServices
   
{
    
    /**
     * Last tree order used during default creation, if multiple object is
     * created in a second then tree order must be incremented
     */
    private static double LAST_TREE_ORDER_VALUE = 0;

    /**
     * Automatic step between objects when computing a new tree order
     */
    private static final double STEP = 0.001;
    
    
    /**
     * Compute the default tree order: seconds elapsed since 1 November 2005
     * 
     * @return default tree order as a Java Double
     * @throws CommonWebException
     */
    public static synchronized Double createDefaultTreeOrderValue() throws CommonWebException
    {
        GregorianCalendar nowDate = new GregorianCalendar();
        GregorianCalendar ref = new GregorianCalendar(2005, Calendar.NOVEMBER, 1, 0, 0, 0);
    
        double now = nowDate.getTimeInMillis() / 1000.0;
        double ref1 = ref.getTimeInMillis() / 1000.0;
    
        double treeOrderValue = now - ref1;
    
        // Results strictly increase across calls in this JVM. If the clock gives a value not above
        // the last one, STEP is added: a last value of 1000.0 and a clock of 999.5 give 1000.001.
        // The last value lives in a static field shared by all callers.
        if (treeOrderValue <= TreeOrderServices.LAST_TREE_ORDER_VALUE)
        {
            treeOrderValue = TreeOrderServices.LAST_TREE_ORDER_VALUE + TreeOrderServices.STEP;
        }
    
        TreeOrderServices.LAST_TREE_ORDER_VALUE = treeOrderValue;
        return treeOrderValue;
    }
    
    /**
     * Algorithm that find the longest increasing sub-sequence, but do not delete one value, value are simply not taken in the longest sub-sequence
     * so the values make fixed points while sequence are moved in the fractional indexing.
     * Authorize to define if first and last point is to be stay fixed or not.
     * 
     * @param subSequence : values to examine
     * @param fixFirst : true if the first point stays fixed
     * @param fixLast : true if the last point stays fixed
     * @return the points that belong to the longest increasing sub-sequence
     */
    public static boolean [] longestIncreasingSubsequence(double[] subSequence, boolean fixFirst, boolean fixLast)
    {
        int sequenceSize = subSequence.length;
        // This array does contain the points that make the LIS after invocation
        boolean[] lisFixPoints = new boolean[sequenceSize];

        int maxSequenceLength = Integer.MAX_VALUE;
        // Set the size of the intermediate arrays
        int[] previousIndex = new int[sequenceSize];
        int[] storageArray = new int[sequenceSize];
        // This is an O(n²) search. storageArray[i] counts predecessors in the best chain ending at
        // i, and previousIndex links to that predecessor, or -1 for none. With fixFirst, values
        // below the first never end a chain, and values at or below it never precede one, except
        // the first itself. fixLast mirrors this above the last value. The comparison is strict,
        // so equal values never chain.
        for (int i = 0; i < sequenceSize; i++)
        {
            previousIndex[i] = -1;
            storageArray[i] = 0;
            
            // Do not consider the value when fix points and less than first
            if (fixFirst && subSequence[i] < subSequence[0])
                continue;
            // Same if higher than last and authorize fix of last
            if (fixLast && subSequence[i] > subSequence[sequenceSize - 1])
                continue;
            
            // This starts far below any length, so the first qualifying predecessor is always
            // taken.
            int previousSequenceLength = -maxSequenceLength;
            int previousFound = -1;
            
            int j = -1;
            while(j < i - 1)
            {
                j++;
                if ( (fixFirst && subSequence[j] <= subSequence[0] && j != 0) ||
                    ( fixLast && subSequence[j] >= subSequence[sequenceSize - 1] && j != (sequenceSize - 1) ) )
                    continue;
                if (subSequence[j] < subSequence[i])
                {
                    if (storageArray[j] > previousSequenceLength)
                    {
                        previousSequenceLength = storageArray[j];                        
                        previousFound = j;
                        previousIndex[i] = previousFound;
                        storageArray[i] = storageArray[previousFound] + 1;                        
                    }
                }
            }
        }
                
        int maxLength = -maxSequenceLength;
        int maxLengthIndex = -1;
        
        for (int piv = 0; piv < sequenceSize; piv++)
        {
            if (storageArray[piv] > maxLength)
            {
                maxLength = storageArray[piv];
                maxLengthIndex = piv;
            }    
        }
        
        // On a tie the chain ending at the last point is chosen, so a fixed last point stays in
        // it. Otherwise the earliest index of maximum length wins, because the test above is
        // strict.
        if ( fixLast && sequenceSize > 0 && storageArray[ storageArray.length - 1 ] == maxLength ) {
            // If last point is in the last list, make it fixed
            maxLengthIndex = storageArray.length - 1;
        }

        // Marks the chain by following predecessor links back to -1.
        int pivotIndex = maxLengthIndex;
        while (pivotIndex != -1)
        {
            lisFixPoints[pivotIndex] = true;
            pivotIndex = previousIndex[pivotIndex];            
        }     
        return lisFixPoints;
    }
    
    /**
     * Recompute new order for a list of double with fixed points. Fixed points do not change.
     * 
     * @param treeOrderValues : list of order value to recompute
     * @param fixPoints : array of boolean value that define if the point is a fixed or not
     * @return : the new array of order with fixed points
     */
    public static double[] computeNewOrderWithFixPoints(double[] treeOrderValues, boolean[] fixPoints)
    {
        // For fixPoints that define current sequence to compute
        int pivIndex;
        // Handles each span from one fix point to the next, or to the end of the array, in place.
        // A one-value array is returned unchanged.
        for (int currentFixedPoint = 0; currentFixedPoint < fixPoints.length - 1; currentFixedPoint = pivIndex)
        {
            pivIndex = currentFixedPoint + 1;
            while (pivIndex < fixPoints.length - 1 && !fixPoints[pivIndex])
            {
                pivIndex++;
            }
            
            if (pivIndex - currentFixedPoint >= 1)
            {
                // Between two fix points the values are evenly spaced. For 10 and 20 with two free
                // values between, the step is 10/3, giving 13.333… and 16.666…. With one end fixed
                // the step is 1, counting away from that end. With neither end fixed the values
                // are 0, 1, 2, … from the span start.
                int sequenceLength = pivIndex - currentFixedPoint + 1;

                double step = 0;
                double stepStartValue = 0;
                    
                // Compute the step that is used to set the new order
                if (fixPoints[pivIndex] && fixPoints[currentFixedPoint])
                {
                    // Two fixPoint
                    step = (treeOrderValues[pivIndex] - treeOrderValues[currentFixedPoint]) / (sequenceLength - 1);
                }
                else
                {
                    // Compute an arbitrary step, then modify stepStartValue
                    // to reflect the right start value
                    step = 1;
                }
                
                // Set the step start value
                if (fixPoints[pivIndex])
                    stepStartValue = treeOrderValues[pivIndex] - (sequenceLength - 1) * step;
                if (fixPoints[currentFixedPoint])
                    stepStartValue = treeOrderValues[currentFixedPoint];

                // For first and last point, do not set the value if a fix point
                int startIndex = fixPoints[currentFixedPoint] ? currentFixedPoint + 1 : currentFixedPoint;
                // A free last index is included in the span, and a fixed end keeps its value.
                int endIncludedIndex = fixPoints[pivIndex] ? pivIndex : pivIndex + 1;
                
                for (int k = startIndex; k < endIncludedIndex; k++)
                {
                    double newTreeOrderValue = step * (k - currentFixedPoint) + stepStartValue;
                    
                    boolean errorDuringParsing = false;
                    // Round the value in scientific notation with at most fourteen fraction digits
                    DecimalFormat localizedDouble = new DecimalFormat("#.##############E0");                        
                    localizedDouble.setRoundingMode(RoundingMode.HALF_UP);
                    String doubleReturn = localizedDouble.format(newTreeOrderValue);
                    NumberFormat formatter = NumberFormat.getInstance();
                    try
                    {
                        // Retrieve the double according to the default locale
                        Number value = formatter.parse(doubleReturn);
                        treeOrderValues[k] = value.doubleValue();
                    }
                    catch (ParseException e)
                    {
                        errorDuringParsing = true;
                    }
                    
                    if (errorDuringParsing)
                    {
                        // Locale must be French or related so retry with french format
                        DecimalFormat localizedDouble1 = new DecimalFormat("#,##############E0");
                        localizedDouble1.setRoundingMode(RoundingMode.HALF_UP);
                        String doubleReturn1 = localizedDouble1.format(newTreeOrderValue);
                        try
                        {
                            Number value = formatter.parse(doubleReturn1);
                            treeOrderValues[k] = value.doubleValue();
                        }
                        catch (ParseException e)
                        {
                            Double.valueOf(doubleReturn1);
                        }
                    }

                }
            }
        }
        return treeOrderValues;
    }
    
}
