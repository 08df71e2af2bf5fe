package zalleVex;

import java.util.ArrayList;

    /**
     * Contract for transformation plugins, found through ServiceLoader by
     * ralmeNexTransformationsImpl.
     */
    public interface ralmeNexTransformationsInterface {
		
		ArrayList<Object> GetdbMarkMethodParameters();
		Object BasicTransformation(Object value);
		Object ReverseTransformation(Object ConvertedValue);
		
	}
