public class Trig
{
   public static short[] sinTable;
   
   // fills the table with sine values scaled by 1024, stepping one degree
   // (about 1/57 radian) at a time
   public static void init()
   {
      {
         sinTable = new short[360];
         
         int amplitude = 1024;
         int scale = 57;
         int cosValue = amplitude*scale;
         int counter = 0;
         for(int j=0; j<360; j++)
         {
            // counter holds sine times 1024*57, and each step rotates by 1/57 radian. At j=1 the
            // table gets 1024/57 = 17.
            int del = counter / scale;
            sinTable[j] = (short)del;
            
            cosValue -= del;
            counter += cosValue / scale;
         }
         
         // These values are set exactly rather than taken from the accumulated sum.
         sinTable[180] = 0;
         sinTable[270] = (short)-amplitude;
      }
   }

	public static int sin(int angle)
	{
		return sinTable[angle];
	}
}
