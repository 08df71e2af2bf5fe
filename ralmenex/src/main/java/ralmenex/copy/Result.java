package ralmenex.copy;

/**
 * A named outcome of one phase of a copy, such as a metric value or the detection percentage.
 */
public class Result {

    String name;
    Object value;

    public Result(String name, Object value) {

        this.name = name;
        this.value = value;

    }

    public String getName() {

        return name;

    }

    public Object getValue() {

        return value;

    }

}
