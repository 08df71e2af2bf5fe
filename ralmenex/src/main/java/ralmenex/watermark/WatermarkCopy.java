package ralmenex.watermark;

import ralmenex.copy.AbstractCopy;
import ralmenex.copy.Parameter;

import java.util.ArrayList;

/**
 * Class WatermarkCopy describes a watermarked copy of the original table.
 * <p>
 * It's a reference to the original table, as well as to the digital watermark.
 * <p>
 * Dependencies: Parameters
 */
public class WatermarkCopy extends AbstractCopy {
    /**
     * Starts empty rather than null, so reading it before setEmbedResults yields an empty list.
     */
    ArrayList<Object> embedResults = new ArrayList<Object>();

    /**
     * @param copyId             the copy id of the watermarked table copy.
     * @param origTableName      the name of the original table.
     * @param underData          the underlying data.
     * @param watermarkSchemeName      the scheme which was used to watermark
     * @param parameterValues    a list of the all parameters which belong to this watermark scheme.
     */
    public WatermarkCopy(int copyId, String origTableName, String underData, String watermarkSchemeName,
                         ArrayList<Parameter> parameterValues) {
        super(copyId, origTableName, underData, watermarkSchemeName, parameterValues);
    }

    /**
     * Returns the meta data of the WamrkCopy.
     *
     * @return the meta data of the WartermarkCopy.
     */
    public String getWatermarkCopyInfo() {
        // Each field ends with a line break; the parameters come before the results section.
        String info = "";

        info += "Copy id: " + copyId + "\n";
        info += "Original table: " + originalTableName + "\n";
        info += "Underlying data: " + underlyingData + "\n";
        info += "Scheme: " + name + "\n";
        info += "Copy table name: " + copyTableName + "\n";

        info += "Parameter values: " + this.parametersToString() + "\n";

        info += "Watermark Results" + "\n";
        info += "-----------" + "\n";
        info += this.resultsToString() + "\n";

        return info;
    }

    /**
     * Keeps the given list itself, not a copy; later changes by the caller show here, and null is
     * stored as given.
     */
    public void setEmbedResults(ArrayList<Object> objectArray) {
        this.embedResults = objectArray;
    }

    /**
     * Returns the stored list itself, so callers can change this copy's results through it.
     */
    public ArrayList<Object> getEmbedResults() {
        return embedResults;
    }

    @Override
    public String toString() {
        // One-line form that omits the copy id, original table and underlying data shown by
        // getWatermarkCopyInfo.
        return "Table: " + copyTableName + ", Scheme: " + name + ", " + this.parametersToString();
    }

}
