package com.ibm.media.util;

/**
 * CmdLineCommand
 *
 * Class that describes a command. It is used in conjunction with
 * CmdLineProcessor.
 *
 * @see	CmdLineProcessor
 */
public class CmdLineCommand
{
	public int				commandId;
	public String			commandName;
	public String			commandDesc;
	public String[]			argumentDesc;

	public int				numArguments;

	/**
	 * CmdLineCommand constructor.
	 *
	 * @param	commandId
	 * 			command ID.
	 *
	 * @param	commandName
	 * 			command name.
	 *
	 * @param	commandDesc
	 * 			command description.
	 *
	 * @param	argumentDesc
	 * 			array of argument descriptions.
	 */
	public CmdLineCommand(int commandId, String commandName, String commandDesc, String[] argumentDesc)
	{
		this.commandId = commandId;
		this.commandName = commandName;
		this.commandDesc = commandDesc;
		this.argumentDesc = argumentDesc;

		if (argumentDesc != null)
		{
			numArguments = argumentDesc.length;
		}
	}
}
