package com.ibm.media.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CmdLineProc
 *
 * Handles command line input.
 *
 * @see	ICmdLineExecutor
 */
public class CmdLineProc
{
	private static final int		MaxCmdLineLen = 400;

	private static final String[]	BuiltinCmdList = {"help", "quit"};
	private static final int[]		BuiltinNumList = {0, 0};
	private static final String[]	BuiltinHelpList =
	{
		"print this help message",
		"quit the program"
	};

	private String				promptText;
	private InputStream			inputStream;
	private ICmdLineExecutor	cmdLineExecutor;

	private int 				numCommands;
	private String[]			cmdNameList;
	private int[]				numReqArgsList;
	private String[]			helpTextList;
	private int					maxCmdNameLength;

	/**
	 * CmdLineProc constructor.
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
	 * @param	cmdNameList
	 * 			list of command names.
	 *
	 * @param	numReqArgsList
	 * 			list of required number of arguments to each command.
	 *
	 * @param	helpTextList
	 * 			list of help text for the commands.
	 */
	public CmdLineProc(
		String promptText,
		InputStream inputStream,
		ICmdLineExecutor cmdLineExecutor,
		String[] cmdNameList,
		int[] numReqArgsList,
		String[] helpTextList)
	{
		this.promptText = promptText + "> ";
		this.inputStream = inputStream;
		this.cmdLineExecutor = cmdLineExecutor;

		// Fill the arrays which determine allowed commands.
		fillCommandLists(cmdNameList, numReqArgsList, helpTextList);
	}

	/**
	 * Main loop.
	 */
	public void run()
	{
		try
		{
			byte[] cmdLine = new byte[MaxCmdLineLen];

			while (true)
			{
				// Prompt.
				System.out.print(promptText);

				// Read line.
				int cmdLength = inputStream.read(cmdLine);
				if (cmdLength == -1)
				{
					break;
				}
				String cmdString = new String(cmdLine, 0, cmdLength);

				// Process line words.
				String[] cmdWords = parseCommandLine(cmdString);
				if (cmdWords.length == 0)
				{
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
				if (numReqArgsList[cmdIndex] != numCmdArgs)
				{
					System.out.println("Command \"" + cmdWords[0] +
							"\" has " + numCmdArgs + " arguments, but requires " +
							numReqArgsList[cmdIndex]);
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
					cmdLineExecutor.execCmd(cmdIndex - BuiltinCmdList.length, cmdWords);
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
	 * @param	cmdNameList
	 * 		list of command names.
	 *
	 * @param	numReqArgsList
	 * 		list of required number of arguments for each command.
	 *
	 * @param	helpTextList
	 * 		list of help text for each command.
	 */
	private void fillCommandLists(String[] cmdNameList, int[] numReqArgsList, String[] helpTextList)
	{
		numCommands = BuiltinCmdList.length + cmdNameList.length;

		this.cmdNameList = new String[numCommands];
		this.numReqArgsList = new int[numCommands];
		this.helpTextList = new String[numCommands];

		for (int n = 0; n < BuiltinCmdList.length; n++)
		{
			this.cmdNameList[n] = BuiltinCmdList[n];
			this.numReqArgsList[n] = BuiltinNumList[n];
			this.helpTextList[n] = BuiltinHelpList[n];
		}

		for (int n = 0; n < cmdNameList.length; n++)
		{
			this.cmdNameList[BuiltinCmdList.length + n] = cmdNameList[n];
			this.numReqArgsList[BuiltinCmdList.length + n] = numReqArgsList[n];
			this.helpTextList[BuiltinCmdList.length + n] = helpTextList[n];
		}

		maxCmdNameLength = 0;

		for (int n = 0; n < numCommands; n++)
		{
			if (this.cmdNameList[n].length() > maxCmdNameLength)
			{
				maxCmdNameLength = this.cmdNameList[n].length();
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
				if (cmd.regionMatches(true, 0, cmdNameList[n], 0, numChars))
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
				return cmd.regionMatches(true, 0, cmdNameList[cmdIndex], 0, maxNumCharsToCompare) ? cmdIndex : -1;
			}
		}

		return -2;
	}

	/**
	 * Print command line help message.
	 */
	public void printHelpMessage()
	{
		System.out.println("===============================================================================");

		for (int n = 0; n < numCommands; n++)
		{
			System.out.println(Util.getString(cmdNameList[n], maxCmdNameLength, true) + " = " + helpTextList[n]);
		}

		System.out.println("===============================================================================");
	}
}
