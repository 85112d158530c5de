package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.swing.ActionList;
import com.welvitro.ready.apis.actions.ApisModuleActionListBuilder;
import com.google.inject.Injector;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Copy, move and delete of several REST methods and requests, through the navigator's menu of a
 * multiple selection and the actions' dialogs; the licensed OK is tried from behind its check.
 */
public class MultiRestActionsTest {
    /**
     * Built once for the class and shared by every test.
     */
    private static Injector injector;
    private final RecordingDialogs dialogs = new RecordingDialogs();
    private RestResource pets;
    private RestResource owners;
    private RestMethod list;
    private RestMethod create;

    @BeforeClass
    public static void createInjector() {
        injector = ServiceVTestSupport.injector(false, false);
    }

    @Before
    public void createProject() {
        // Set before each test so each test's messages start from an empty list.
        UISupport.setDialogs(dialogs);
        RestService service = new WsdlProject().addNewRestService("Pets API");
        pets = service.addNewResource("Pets", "/pets");
        owners = service.addNewResource("Owners", "/owners");
        list = pets.addNewMethod("List", "GET");
        list.addProperty("limit").setValue("10");
        // The query parameter "limit" with value "10" is what a parameters-only copy must keep.
        list.getPropertyAt(0).setStyle(RestParamsPropertyHolder.ParameterStyle.QUERY);
        // Two requests, so a copy of the method must carry both along.
        list.addNewRequest("First");
        list.addNewRequest("Second");
        create = pets.addNewMethod("Create", "POST");
    }

    private static List<String> names(List<? extends ModelItem> items) {
        return items.stream().map(ModelItem::getName).collect(Collectors.toList());
    }

    /**
     * Walks depth-first with each parent before its children. That order decides which button
     * performAndPressOk presses first.
     */
    private static void collect(Container container, List<Component> found) {
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container) {
                collect((Container) component, found);
            }
        }
    }

    /**
     * Performs the action on the items with the destination, lets the test set up its dialog and
     * presses OK; gives the dialog's components.
     */
    private static List<Component> performAndPressOk(MultiRestBaseAction action, Object destination, Consumer<List<Component>> setUp,
                                                     ModelItem... items) throws Exception {
        // invokeLater, not invokeAndWait, leaves the test thread free to find the dialog and press
        // its button even if perform waits on it.
        SwingUtilities.invokeLater(() -> action.perform(items, destination));
        Window dialog = null;
        // Polls at most 200 times 25 ms, about 5 s. If no dialog shows, dialog stays null and
        // collect fails with a NullPointerException.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            for (Window window : Window.getWindows()) {
                if (window instanceof MultiRestItemsDialog && window.isShowing()) {
                    dialog = window;
                }
            }
        }
        List<Component> components = new ArrayList<>();
        collect(dialog, components);
        SwingUtilities.invokeAndWait(() -> {
            setUp.accept(components);
            for (Component component : components) {
                // The first button whose text is not empty, Cancel or Help is taken as OK.
                if (component instanceof JButton && !List.of("", "Cancel", "Help").contains(((JButton) component).getText())) {
                    ((JButton) component).doClick();
                    break;
                }
            }
        });
        return components;
    }

    private static void pressOk(MultiRestBaseAction action, Object destination, ModelItem... items) throws Exception {
        performAndPressOk(action, destination, components -> {
        }, items);
        // This empty task runs only after the events queued by the click, so the model changes can
        // be seen once it returns.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    @Test
    public void navigatorMenuOfSeveralMethodsOrRequestsHoldsTheirActions() {
        new SoapUIActionRegistry(injector);
        ApisModuleActionListBuilder builder = new ApisModuleActionListBuilder();
        assertEquals(List.of("Copy REST Methods", "Move REST Methods", "Delete REST Methods"),
                actionNames(builder.buildMultiActionList(new ModelItem[]{list, create})));
        assertEquals(List.of("Copy REST Requests", "Move REST Requests", "Delete REST Requests"),
                actionNames(builder.buildMultiActionList(list.getRequestList().toArray(new ModelItem[0]))));
        // A selection mixing a method and a request offers no actions.
        assertEquals(0, builder.buildMultiActionList(new ModelItem[]{list, list.getRequestList().get(0)}).getActionCount());
        // the menu of one method offers a new request (its group was missing, the menu empty but for other types' actions)
        assertTrue(actionNames(builder.buildActionList(list)).contains("New Request"));
    }

    private static List<String> actionNames(ActionList actions) {
        List<String> names = new ArrayList<>();
        // Null entries and actions without a name are skipped.
        for (int i = 0; i < actions.getActionCount(); i++) {
            Action action = actions.getActionAt(i);
            if (action != null && action.getValue(Action.NAME) != null) {
                names.add((String) action.getValue(Action.NAME));
            }
        }
        return names;
    }

    @Test
    public void okWithoutLicenceChangesNothing() throws Exception {
        List<Component> components = performAndPressOk(new MultiRestMethodDeleteAction(), null, c -> {
        }, list, create);
        assertEquals(List.of("List", "Create"), names(pets.getRestMethodList()));
        assertTrue(dialogs.messages.get(0).contains("No valid license"));
        // The dialog is hidden after the refused OK. Otherwise a later search for a showing
        // MultiRestItemsDialog could pick it up.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(components.get(0)).setVisible(false));
    }

    /**
     * Notes the items whose change the bus tells of, as the navigator hears them.
     */
    public static class Updates {
        /**
         * Copy-on-write, because the bus may add items on another thread while the test reads the
         * list.
         */
        final List<ModelItem> items = new CopyOnWriteArrayList<>();

        @Handler
        public void updated(ModelItemUpdateMessage message) {
            items.add(message.getModelItem());
        }
    }

    @Test
    public void copyMoveAndDeleteOfMethodsFromBehindTheLicenceCheck() throws Exception {
        Updates updates = new Updates();
        EventBus.getEventBus().register(updates);
        pressOk(new MultiRestMethodCopyAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, owners, list, create);
        assertEquals(List.of("Copy of List", "Copy of Create"), names(owners.getRestMethodList()));
        assertEquals(List.of("First", "Second"), names(owners.getRestMethodList().get(0).getRequestList()));

        performAndPressOk(new MultiRestMethodCopyAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, owners, components -> components.stream().filter(JCheckBox.class::isInstance).forEach(box -> ((JCheckBox) box).setSelected(true)), list);
        SwingUtilities.invokeAndWait(() -> {
        });
        RestMethod parametersOnly = owners.getRestMethodList().get(2);
        // " 1" is added because "Copy of List" already exists under owners.
        assertEquals("Copy of List 1", parametersOnly.getName());
        assertEquals("10", parametersOnly.getParams().getProperty("limit").getValue());
        assertTrue(parametersOnly.getRequestList().isEmpty());

        pressOk(new MultiRestMethodMoveAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, owners, create);
        assertEquals(List.of("List"), names(pets.getRestMethodList()));
        // The moved method goes at the end, index 3, after the three copies.
        assertEquals("Create", owners.getRestMethodList().get(3).getName());

        pressOk(new MultiRestMethodDeleteAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, null, owners.getRestMethodList().get(0), owners.getRestMethodList().get(1));
        assertEquals(List.of("Copy of List 1", "Create"), names(owners.getRestMethodList()));
        // Deletion also takes the method out of the project's saved configuration.
        assertFalse(pets.getProject().getConfig().xmlText().contains("Copy of Create"));
        // There are four presses (copy, copy, move, delete), and each tells of the project, not of
        // the single items.
        assertEquals(List.of(pets.getProject(), pets.getProject(), pets.getProject(), pets.getProject()), updates.items);
    }

    @Test
    public void copyMoveAndDeleteOfRequestsFromBehindTheLicenceCheck() throws Exception {
        RestRequest first = list.getRequestList().get(0);
        RestRequest second = list.getRequestList().get(1);
        pressOk(new MultiRestRequestCopyAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, create, first, second);
        assertEquals(List.of("Copy of First", "Copy of Second"), names(create.getRequestList()));

        pressOk(new MultiRestRequestMoveAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, create, first);
        assertEquals(List.of("Second"), names(list.getRequestList()));
        // The moved request goes at index 2, after the two copies.
        assertEquals("First", create.getRequestList().get(2).getName());

        pressOk(new MultiRestRequestDeleteAction() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        }, null, create.getRequestList().get(0), create.getRequestList().get(1));
        assertEquals(List.of("First"), names(create.getRequestList()));
        // Moving a request into Create does not bring List's "limit" parameter along.
        assertNull(create.getParams().getProperty("limit"));
    }
}
