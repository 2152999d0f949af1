/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.process;

import java.util.List;

public class Process {

    private final List<Input> inputs;
    private final List<Output> outputs;
    private final List<Condition> conditions;
    private final List<Result> results;

    public Process(List<Input> inputs, List<Output> outputs,
                   List<Condition> conditions, List<Result> results) {
        this.inputs = inputs;
        this.outputs = outputs;
        this.conditions = conditions;
        this.results = results;
    }

    public List<Input> getInputs() { return inputs; }

    public List<Output> getOutputs() { return outputs; }

    /** The preconditions. */
    public List<Condition> getConditions() { return conditions; }

    public List<Result> getResults() { return results; }
}
