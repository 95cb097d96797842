package com.linkedin.dagli.dag;

import com.linkedin.dagli.placeholder.Placeholder;
import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.reducer.Reducer;
import com.linkedin.dagli.transformer.Transformer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A graph of producers that computes its output from the values of its placeholders, one example at a time.  The graph
 * is reduced when it is created: inputs first, then each transformer's graph reducers, so a producer can be replaced by
 * a simpler one that gives the same value.
 *
 * @param <R> the type of the output's values
 */
public class DAG<R> implements Graph<Producer<?>> {
  private final Producer<? extends R> _output;
  private final List<Placeholder<?>> _placeholders;

  /**
   * @param output the producer whose value the graph computes
   * @param placeholders the placeholders whose values are given to {@link #apply(Object...)}, in that order
   */
  @SuppressWarnings("unchecked")
  public DAG(Producer<? extends R> output, Placeholder<?>... placeholders) {
    _placeholders = Arrays.asList(placeholders);
    _output = (Producer<? extends R>) reduce(output);
  }

  /**
   * @return the output, after reduction
   */
  public Producer<? extends R> getOutput() {
    return _output;
  }

  /**
   * Computes the output for one example.
   *
   * @param placeholderValues the values of the placeholders, in the order they were given to the constructor
   * @return the output's value
   * @throws IllegalArgumentException if the output depends on a producer that has no value: a missing input or a
   *         placeholder that is not this graph's
   */
  @SuppressWarnings("unchecked")
  public R apply(Object... placeholderValues) {
    return (R) valueOf(_output, placeholderValues);
  }

  private Object valueOf(Producer<?> producer, Object[] placeholderValues) {
    int index = _placeholders.indexOf(producer);
    if (index >= 0) {
      return placeholderValues[index];
    }
    if (!(producer instanceof Transformer)) {
      throw new IllegalArgumentException("No value for " + producer);
    }
    Transformer<?> transformer = (Transformer<?>) producer;
    List<Object> inputValues = new ArrayList<>();
    for (Producer<?> input : Transformer.inputsOf(transformer)) {
      inputValues.add(valueOf(input, placeholderValues));
    }
    return Transformer.apply(transformer, inputValues);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Producer<?> reduce(Producer<?> producer) {
    if (!(producer instanceof Transformer)) {
      return producer;
    }
    Transformer<?> transformer = (Transformer<?>) producer;
    List<Producer<?>> inputs = Transformer.inputsOf(transformer);
    List<Producer<?>> reducedInputs = inputs.stream().map(DAG::reduce).collect(Collectors.toList());
    if (!reducedInputs.equals(inputs)) {
      transformer = Transformer.withInputs(transformer, reducedInputs);
    }
    for (Reducer reducer : Transformer.graphReducersOf(transformer)) {
      Producer<?> reduced = reducer.reduce(transformer);
      if (reduced != transformer) {
        return reduce(reduced);
      }
    }
    return transformer;
  }
}
