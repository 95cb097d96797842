package com.linkedin.dagli.visualization.mermaid;

import com.linkedin.dagli.dag.Graph;
import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.util.collection.LazyMap;

/**
 * The fields of {@link RenderContext}.
 */
abstract class RenderContextBase {
  /**
   * The text rendered so far.
   */
  StringBuilder _output;

  /**
   * The graph being rendered.
   */
  Graph<Producer<?>> _dag;

  /**
   * The subgraph of each producer.
   */
  LazyMap<Producer<?>, Graph<Object>> _producerToSubgraphMap;

  /**
   * The text of each producer's edges.
   */
  LazyMap<Producer<?>, String> _producerToEdgeTextMap;

  /**
   * The ID of each producer.
   */
  LazyMap<Producer<?>, String> _producerToIDMap;
}
