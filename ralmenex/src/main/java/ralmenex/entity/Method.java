package ralmenex.entity;

import java.util.ArrayList;

/**
 * An attack or watermark scheme as its descriptor states it: name, type, accepted underlying data
 * and its parameters in declared order.
 */
public class Method {

    String name;
    String type;
    String underlyingData;
    ArrayList<MethodParameter> parameters;

    public Method(String name, String type, String underlyingData, ArrayList<MethodParameter> parameters) {
        this.name = name;
        this.type = type;
        this.underlyingData = underlyingData;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getUnderlyingData() {
        return underlyingData;
    }

    public ArrayList<MethodParameter> getParameters() {
        return parameters;
    }

}
