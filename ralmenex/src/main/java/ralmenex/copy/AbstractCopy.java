package ralmenex.copy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for one benchmark copy: which table it uses, its parameters, and its results grouped by
 * phase name.
 */
public abstract class AbstractCopy {

    public int copyId;
    public String originalTableName;
    public String copyTableName;
    public String underlyingData;
    public String name;

    public ArrayList<Parameter> parameters;
    /**
     * Keyed by phase name; insertion order is kept, so phases are listed in the order their first
     * result arrived.
     */
    public LinkedHashMap<String, ArrayList<Result>> results;

    /**
     * creates an abstract copy of a benchmark
     *
     * @param copyId
     * @param originalTableName
     * @param underlyingData
     * @param name
     * @param parameters
     */
    public AbstractCopy(int copyId, String originalTableName, String underlyingData, String name, ArrayList<Parameter> parameters) {

        this.copyId = copyId;
        this.originalTableName = originalTableName;
        this.underlyingData = underlyingData;
        this.name = name;
        // Copy id 0 keeps the original table name. Any other id gets a suffix: table "orders",
        // name "My Copy" and id 3 give "orders_MyCopy_3". Only spaces are removed from the name.
        copyTableName = (this.copyId == 0) ? originalTableName : originalTableName + "_" + this.name.replace(" ", "") + "_" + this.copyId;
        // The list is kept as given, not copied, so later additions through addParameters also
        // show in the caller's list.
        this.parameters = parameters;

        results = new LinkedHashMap<String, ArrayList<Result>>();

    }

    /**
     * sets the copy id
     *
     * @param copyId
     */
    public void setCopyId(int copyId) {

        this.copyId = copyId;

        // update the copy table name based on the new copy id
        setCopyTableName();

    }

    /**
     * returns the copy id
     *
     * @return
     */
    public int getCopyId() {
        return copyId;
    }

    /**
     * returns the original table name
     *
     * @return
     */
    public String getOriginalTableName() {
        return originalTableName;
    }

    /**
     * returns the underlying data
     *
     * @return
     */
    public String getUnderlyingData() {

        return underlyingData;

    }

    /**
     * returns the copy name
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * sets the copy table name
     *
     */
    public void setCopyTableName() {

        // Unlike the constructor, this always adds the suffix, so id 0 here gives
        // "orders_MyCopy_0" rather than "orders".
        copyTableName = originalTableName + "_" + name.replace(" ", "") + "_" + copyId;

    }

    /**
     * returns the copy table name
     *
     * @return
     */
    public String getCopyTableName() {
        return copyTableName;
    }

    /**
     * returns the parameters this copy uses
     *
     * @return
     */
    public ArrayList<Parameter> getParameters() {
        return parameters;
    }

    /**
     * adds the given parameters to a copy
     *
     * @param parameters
     */
    public void addParameters(ArrayList<Parameter> parameters) {

        this.parameters.addAll(parameters);

    }

    /**
     * add a result to the given phase
     *
     * @param phase
     * @param result
     */
    public void addResultByPhase(String phase, Result result) {

        ArrayList<Result> phaseResults = results.get(phase);

        if (phaseResults == null) {

            phaseResults = new ArrayList<Result>();

        }

        phaseResults.add(result);

        // Needed when the list was just created; putting an existing phase again keeps its place
        // in the map order.
        results.put(phase, phaseResults);

    }

    /**
     * add an array of results to the given phase
     *
     * @param phase
     * @param resultsList
     */
    public void addResultsByPhase(String phase, ArrayList<Result> resultsList) {

        ArrayList<Result> phaseResults = results.get(phase);

        if (phaseResults == null) {

            phaseResults = new ArrayList<Result>();

        }

        phaseResults.addAll(resultsList);

        results.put(phase, phaseResults);

    }

    /**
     * add the given results to the results structure
     *
     * @param resultsHashMap
     */
    public void addResults(LinkedHashMap<String, ArrayList<Result>> resultsHashMap) {

        // A phase already present has its whole list replaced here, whereas addResultsByPhase
        // appends to it.
        results.putAll(resultsHashMap);

    }

    /**
     * returns the results of the copy
     *
     * @return
     */
    public LinkedHashMap<String, ArrayList<Result>> getResults() {

        return results;

    }

    /**
     * returns the names of the integer and real parameters of the given phase
     * (all of them for the "Attack" phase)
     *
     * @param phase
     * @return
     */
    public ArrayList<String> getParametersNamesByPhase(String phase) {

        ArrayList<String> parametersNames = new ArrayList<>();

        for (int i = 0; i < parameters.size(); i++) {

            Parameter parameter = parameters.get(i);

            // Only Integer and Float values count; Double, Long and other types are skipped.
            if ((parameter.getValue() instanceof Integer) || (parameter.getValue() instanceof Float)) {

                // The "Attack" phase lists every numeric parameter, whatever phase it belongs to.
                if (phase.contentEquals("Attack")) {

                    parametersNames.add(parameter.getName());

                } else {

                    if (parameter.getPhase().contentEquals(phase)) {

                        parametersNames.add(parameter.getName());

                    }

                }

            }

        }

        return parametersNames;

    }

    /**
     * returns all the parameter values of the copy
     *
     * @return
     */
    public ArrayList<Object> getParametersValues() {

        ArrayList<Object> parameterValues = new ArrayList<>();

        for (int i = 0; i < parameters.size(); i++) {

            parameterValues.add(parameters.get(i).getValue());

        }

        return parameterValues;

    }

    /**
     * returns a parameter value by name
     *
     * @param parameterName
     * @return
     */
    public Object getParameterValueByName(String parameterName) {

        // First match wins. Null is returned both when no parameter has the name and when its
        // value is null.
        for (int i = 0; i < parameters.size(); i++) {

            Parameter parameter = parameters.get(i);

            if (parameter.getName().contentEquals(parameterName)) {

                return parameter.getValue();

            }

        }

        return null;

    }

    /**
     * returns a formatted string displaying the parameters of the copy
     *
     * @return
     */
    public String parametersToString() {

        String parametersToString = "";

        for (int i = 0; i < parameters.size(); i++) {

            // No separator after the last entry, e.g. "a: 1, b: 2"; an empty list gives an empty
            // string.
            parametersToString += parameters.get(i).getName() + ": " + parameters.get(i).getValue() + ((i == parameters.size() - 1) ? "" : ", ");

        }

        return parametersToString;

    }

    /**
     * returns a result by phase and name
     *
     * @param phase
     * @param resultName
     * @return
     */
    public Object getResultByPhaseAndName(String phase, String resultName) {

        // The phase must already have results; for an unknown phase results.get returns null and
        // the loop throws NullPointerException.
        for (Result result : results.get(phase)) {

            if (result.getName().contentEquals(resultName)) {

                return result.getValue();

            }

        }

        return null;

    }

    /**
     * returns the results of a given phase
     *
     * @param phase
     * @return
     */
    public ArrayList<Result> getResultsByPhase(String phase) {

        // Null, not an empty list, when the phase has no results.
        return results.get(phase);

    }

    /**
     * generates and returns a formatted string with all results of the copy
     *
     * @return
     */
    public String resultsToString() {

        String resultsString = "";

        for (Map.Entry<String, ArrayList<Result>> entry : results.entrySet()) {

            resultsString += "\n" + entry.getKey() + "\n-----------\n";

            for (Result result : entry.getValue()) {

                resultsString += result.getName() + ": " + result.getValue() + "\n";

            }

        }

        return resultsString;

    }

}
