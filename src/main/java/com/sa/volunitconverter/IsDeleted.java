/*
 * Singleton holding one int flag, 0 until set; History stores -1 in it when history is cleared.
 */
package com.sa.volunitconverter;

//Singleton
public class IsDeleted
{
	private int DeleteMe = 0;
	
	protected IsDeleted() 
	{};
	
	private static IsDeleted instance = null;
	
	public static IsDeleted getInstance() 
	{
      if (instance == null) 
      {
         instance = new IsDeleted();
      }
      return instance;
  }

	public void setDeleteMe(int deleteMe) 
	{
		DeleteMe = deleteMe;
	}

	public int getDeleteMe() 
	{
		return DeleteMe;
	}
}
