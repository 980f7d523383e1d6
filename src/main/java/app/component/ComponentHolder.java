/*
 * Marks a Component that also exposes a ComponentView through getComponent.
 */
package app.component;

import app.core.Component;
import app.core.ui.ComponentView;

public interface ComponentHolder extends Component {

    ComponentView getComponent();

}
