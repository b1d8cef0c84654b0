/*
 * A form with one text field, an OK command and an optional cancel command. The form listens for
 * its own commands and reports back to a MenuScreen: submit passes the field's current text to
 * confirmName, and cancel calls returnToMenu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InputForm extends Form implements CommandListener
{
  private TextField inputField;
  private Command submitCommand;
  private Command cancelCommand;
  private MenuScreen listener;

  public InputForm(MenuScreen listener, String title, String label, String text,
      int max_size, int constraints, String submitText, String cancelText, boolean enableCancel)
  {
    super(title);
    this.listener = listener;
    this.inputField = new TextField(label, text, max_size, constraints);
    this.append(inputField);
    this.submitCommand = new Command(submitText, Command.OK, 0);
    this.addCommand(submitCommand);
    if (enableCancel) 
    {
      this.cancelCommand = new Command(cancelText, Command.CANCEL, 0);
      this.addCommand(cancelCommand);
    }
    this.setCommandListener(this);
  }

  public final String getText()
  {
    return this.inputField.getString();
  }

  /**
   * Commands are matched by identity. When cancel is disabled, cancelCommand stays null, so only
   * the submit branch can match, and any other command is ignored.
   */
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == this.submitCommand)
    {
      this.listener.confirmName(this.getText());
    }
    else if (command == this.cancelCommand){
      this.listener.returnToMenu();
    }
  }
}
