/*
 * The contract every watermarking scheme implements. Callers read descriptor entries 0 to 2 as the
 * category, the data type and the name; Embed and Detect each work on a named table.
 */
package zalleVex;

import com.mysql.jdbc.Connection;

import java.util.ArrayList;

    public interface ralmeNexWatermarksInterface {

        ArrayList<Object> GetdbMarkMethodParameters();

        ArrayList<Object> Embed(Connection dbConnection, String Table, ArrayList<Object> WatermarkEmbeddingParamList);

        Object Detect(Connection dbConnection, String Table, ArrayList<Object> WatermarkDetectionParamList, ArrayList<Object> WatermarkEmbeddingInfo);

    }
