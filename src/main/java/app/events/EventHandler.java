package app.events;

/** Answers an app event; app.util3.AppUtils is one (it answers nothing). */
public interface EventHandler {
    Object handleEvent(Event event);
}
