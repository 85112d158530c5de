package com.welvitro.ready.core.module.support;

import com.welvitro.ready.core.module.ModuleGui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * Base GUI that builds its component and menus lazily; subclasses override buildUI, buildMenus,
 * canDisplay and display.
 */
public class SimpleModuleGui implements ModuleGui
{
	private JComponent component;
	private List<JMenu> menus;
	private final ImageIcon imageIcon;
	private final String shortDescription;

	private boolean active;

	public SimpleModuleGui( JComponent component, List<JMenu> menus, ImageIcon imageIcon, String shortDescription )
	{
		this.component = component;
		this.menus = menus;
		this.imageIcon = imageIcon;
		this.shortDescription = shortDescription;
	}

	public SimpleModuleGui( String shortDescription )
	{
		this( null, null, null, shortDescription );
	}

	@Override
	public JComponent getComponent()
	{
		// Built on first access and after moduleUIPrefsChanged drops the cached component.
		if( component == null )
		{
			component = buildUI();
			initializeUI( component );
		}
		return component;
	}

	protected void initializeUI( JComponent component )
	{
	}

	protected void finalizeUI( JComponent component )
	{

	}

	/**
	 * build module GUI, should be re-implemented in child classes
	 *
	 * @return new module GUI
	 */
	protected JComponent buildUI()
	{
		return new JPanel();
	}

	@Override
	public void moduleUIPrefsChanged()
	{
		// finalizeUI runs before the reference is dropped so subclasses can release the old
		// component; the next getComponent rebuilds it, and the next getMenus the menus that act on it.
		if( component != null )
		{
			finalizeUI( component );
			component = null;
			menus = null;
		}
	}

	@Override
	public ImageIcon getImageIcon()
	{
		return imageIcon;
	}

	@Override
	synchronized public List<JMenu> getMenus()
	{
		// Synchronized so concurrent callers build the menus only once.
		if( menus == null )
		{
			menus = buildMenus();
		}
		return menus;
	}

	@Override
	public String getModuleToolbarComponentGroupId()
	{
		return "";
	}

	@Override
	public boolean hasComponent( String name )
	{
		return false;
	}

	@Override
	public boolean isComponentVisible( String name )
	{
		return false;
	}

	/**
	 * build module menu, should be re-implemented in child classes
	 *
	 * @return new module menu
	 */
	protected List<JMenu> buildMenus()
	{
		return new ArrayList<JMenu>();
	}

	@Override
	public String getShortDescription()
	{
		return shortDescription;
	}

	@Override
	public void activate()
	{
		this.active = true;
	}

	@Override
	public void deactivate()
	{
		this.active = false;
	}

	public boolean isActive()
	{
		return active;
	}

	@Override
	public boolean canDisplay( Object itemToDisplay )
	{
		// override in subclasses!
		return false;
	}

	@Override
	public Object display( Object itemToDisplay )
	{
		// override in subclasses!
		return null;
	}

}
