package descriptors;

import java.util.List;

import core.Pair2;
import declarations.CallableBase;
import declarations.CallableDescriptor;
import types.TypeRef;

/**
 * The result is itself a DescriptorCopyBuilder, so further substitutions can be applied to it.
 */
public interface DescriptorCopyBuilder extends CallableDescriptor {
  // builds a descriptor from the given receivers, value parameters and keyed value
  DescriptorCopyBuilder substitute(
      TypeRef dispatchReceiver,
      List<ValueParameter> valueParameters,
      TypeRef extensionReceiver,
      Pair2<CallableBase.DataKey<?>, ?> substitution);

}
