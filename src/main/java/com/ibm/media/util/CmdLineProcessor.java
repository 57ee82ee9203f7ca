package com.ibm.media.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CmdLineProcessor
 *
 * Command line processor that accepts input commands from the user
 * and passes them to a command executor.
 *
 * @see	CmdLineCommand
 */
public class CmdLineProcessor
{
	private static final int		MaxCmdLineLen = 400;

	private static final CmdLineCommand[]	BuiltinCmdList = {
		new CmdLineCommand(-1, "help", "Print this help message", null),
		new CmdLineCommand(-2, "quit", "Quit the program", null)
		};

	private String				promptText;
	private InputStream			inputStream;
	private ICmdLineExecutor	cmdLineExecutor;

	private int 				numCommands;
	private CmdLineCommand[]	commandList;
	private int					maxCmdNameLength;

	/**
	 * CmdLineProcessor constructor.
	 *
	 * @param	promptText
	 * 			text to precede prompt.
	 *
	 * @param	inputStream
	 * 			the stream to read commands from.
	 *
	 * @param	cmdLineExecutor
	 * 			object which actually executes commands.
	 *
	 * @param	commandList
	 * 			array of commands that this command line processor knows.
	 */
	public CmdLineProcessor(
		String promptText,
		InputStream inputStream,
		ICmdLineExecutor cmdLineExecutor,
		CmdLineCommand[] commandList)
	{
		this.promptText = promptText + "> ";
		this.inputStream = inputStream;
		this.cmdLineExecutor = cmdLineExecutor;

		// Fill the arrays which determine allowed commands.
		fillCommandLists(commandList);
	}
	
	public void stop(){
		try{
			inputStream.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Main loop.
	 */
	public void run()
	{
		try
		{
			byte[] cmdLine = new byte[MaxCmdLineLen];
			int cmdLength;
			while (true){
				// Prompt.
				System.out.print(promptText);

				// Read line.
				cmdLength = inputStream.read(cmdLine);
				if(cmdLength == -1) break;
				String cmdString = new String(cmdLine, 0, cmdLength);

				// Process line words.
				String[] cmdWords = parseCommandLine(cmdString);
				if(cmdWords.length == 0){
					continue;
				}

				// Find the index of the command.
				int cmdIndex = findCommandindex(cmdWords[0]);

				if (cmdIndex == -1)
				{
					System.out.println("Command not found: " + cmdWords[0]);
					continue;
				}
				else if (cmdIndex == -2)
				{
					System.out.println("Ambiguous command: " + cmdWords[0]);
					continue;
				}

				int numCmdArgs = cmdWords.length - 1;
				if (commandList[cmdIndex].numArguments != numCmdArgs)
				{
					System.out.println("Command \"" + cmdWords[0] +
							"\" has " + numCmdArgs + " arguments, but requires " +
							commandList[cmdIndex].numArguments);
					continue;
				}
				else if (cmdIndex == 0)
				{
					// Help message.
					printHelpMessage();
				}
				else if (cmdIndex == 1)
				{
					// Quit.
					break;
				}
				else
				{
					// Other (user defined) command.
					cmdLineExecutor.execCmd(commandList[cmdIndex].commandId, cmdWords);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Parse the given line and return an array of words.
	 *
	 * @param	line
	 * 		command line to process.
	 *
	 * @return	array of words.
	 */
	private static String[] parseCommandLine(String line)
	{
		Vector<String> wordsList = new Vector<String>();

		StringTokenizer parser = new StringTokenizer(line, " \t\r\n");

		while (parser.hasMoreTokens())
		{
			wordsList.addElement(parser.nextToken());
		}
		
		int numWords = wordsList.size();
		String[] words = new String[numWords];
		wordsList.copyInto(words);
		
		return words;
	}

	/**
	 * Fill command lists.
	 *
	 * @param	commandList
	 * 			array of commands to fill in.
	 */
	private void fillCommandLists(CmdLineCommand[] commandList)
	{
		numCommands = BuiltinCmdList.length + commandList.length;

		this.commandList = new CmdLineCommand[numCommands];

		for (int n = 0; n < BuiltinCmdList.length; n++)
		{
			this.commandList[n] = BuiltinCmdList[n];
		}

		for (int n = 0; n < commandList.length; n++)
		{
			this.commandList[BuiltinCmdList.length + n] = commandList[n];
		}

		maxCmdNameLength = 0;

		for (int n = 0; n < numCommands; n++)
		{
			int cmdNameLength = this.commandList[n].commandName.length();

			if (cmdNameLength > maxCmdNameLength)
			{
				maxCmdNameLength = cmdNameLength;
			}
		}
	}

	/**
	 * Find command index in command list.
	 *
	 * @param	cmd
	 * 		command to find.
	 *
	 * @return	-1 if command not found, -2 if ambiguous, or index if found.
	 */
	private int findCommandindex(String cmd)
	{
		int maxNumCharsToCompare = cmd.length();
		if (maxNumCharsToCompare > maxCmdNameLength)
		{
			return -1;
		}

		for (int numChars = 1; numChars <= maxNumCharsToCompare; numChars++)
		{
			int numCandidates = 0;
			int cmdIndex = -1;

			for (int n = 0; n < numCommands; n++)
			{
				if (cmd.regionMatches(true, 0, commandList[n].commandName, 0, numChars))
				{
					numCandidates++;
					cmdIndex = n;
				}
			}

			if (numCandidates == 0)
			{
				return -1;
			}

			if (numCandidates == 1)
			{
				// the rest of the typed word must match too
				return cmd.regionMatches(true, 0, commandList[cmdIndex].commandName, 0, maxNumCharsToCompare) ? cmdIndex : -1;
			}
		}

		return -2;
	}

	/**
	 * Print command line help message.
	 */
	public void printHelpMessage()
	{
		StringBuffer stringBuffer = new StringBuffer();
		for(int charNum = 0; charNum < maxCmdNameLength; charNum++){
			stringBuffer.append(' ');
		}
		System.out.println("===============================================================================");

		for (int cmdNum = 0; cmdNum < numCommands; cmdNum++)
		{
			System.out.print(Util.getString(commandList[cmdNum].commandName, maxCmdNameLength, true) + " = " + commandList[cmdNum].commandDesc);

			if (commandList[cmdNum].numArguments == 1)
			{
				System.out.print(", " + commandList[cmdNum].numArguments + " argument:");
			}
			else if (commandList[cmdNum].numArguments > 1)
			{
				System.out.print(", " + commandList[cmdNum].numArguments + " arguments:");
			}

			System.out.println("");

			for (int argNum = 0; argNum < commandList[cmdNum].numArguments; argNum++)
			{
				System.out.println(stringBuffer.toString() + "     " + commandList[cmdNum].argumentDesc[argNum]);
			}
		}

		System.out.println("===============================================================================");
	}
}
