/*
 * Backs a Kotlin delegated property with a stored value and two hooks. setValue asks shouldChange
 * about the old and new values. Only when it returns true does setValue store the new value and
 * then call onChanged. By default every change is accepted and nothing reacts to it.
 */
package app.properties;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public abstract class ObservableProperty<V> implements kotlin.properties.ReadWriteProperty<Object, V> {

  public V value;

  @Override
  public V getValue(final Object thisRef, final KProperty<?> property) {

    Intrinsics.checkNotNullParameter(property, "property");
    return this.value;
  }

  public boolean shouldChange(final KProperty<?> property, final V oldValue, final V newValue) {

    return true;
  }

  public void onChanged(final KProperty<?> property, final V oldValue, final V newValue) {
  }


  @Override
  public void setValue(final Object thisRef, final KProperty<?> property, final V newValue) {

    Intrinsics.checkNotNullParameter(property, "property");

    final V oldValue = this.value;

    if (shouldChange(property, oldValue, newValue)) {

      this.value = newValue;
      // onChanged runs after the store, so reading the property inside it already yields newValue.
      onChanged(property, oldValue, newValue);

    }
  }

  public ObservableProperty(final V initialValue) {
    this.value = initialValue;
  }

}
