package ralmenex.entity;

/**
 * One "name,type" entry of a method's descriptor, such as "x,int".
 */
public class MethodParameter {

    String name;
    String type;

    public MethodParameter(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

}
