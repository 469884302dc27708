package com.galmeto.meshow.room.chat.gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class GifDecoder extends Thread {

   private final static int STATUS_FINISHED = -1;
   
   private InputStream input;
   private int status;

   private int width;
   private int height;
   private boolean globalColorFlag; // global color table used
   private int globalColorSize; // size of global color table
   private int[] globalColorTable; // global color table
   private int[] activeColorTable; // active color table
   private int bgColor; // background color
   private int lastBgColor; // previous frame background color
   private boolean interlaceFlag; // interlace flag
   private boolean localColorFlag; // local color table flag
   private int localColorSize; // size of local color table
   private int[] localColorTable;
   private int bgIndex;
   private int lastDisposal;
   private boolean transparentFlag;
   private int blockSize;
   private int delay;
   
   private int transparentIndex;
   private byte[] blockBuffer = new byte[256];
   private byte[] pixels;
   private short[] prefix;
   private byte[] suffix;
   private byte[] pixelStack;
   private Bitmap image;
   private Bitmap lastImage;
   private int lastX;
   private int lastY;
   private int lastW;
   private int lastH;
   private List frames;
   private int frameCount;
   private GifFrame currentFrame;
   private int nextFrameDisposal;
   private int frameLeft, frameTop, frameWidth, frameHeight;
   private GifDecodeListener listener;

   
   public GifDecoder( InputStream input, GifDecodeListener l)
   {
	   frames = new ArrayList();
	   blockSize = 0;
	   nextFrameDisposal = 0;
	   lastDisposal = 0;
	   nextFrameDisposal = 0;
	   transparentFlag = false;
	   delay = 0;
	   listener = null;
	   this.input = input;
	   listener = l;
   }
   
   /**
    * This method is execute on new thread.
    */
   public final void run()
   {
	   if ( input != null )
		   decodeStream();
   }
   
  /**
    * Reads GIF image from stream
    * 
    * @return read status code
    */
   private int decodeStream() {
      status = 0;
      frameCount = 0;
      currentFrame = null;
      globalColorTable = null;
      localColorTable = null;
      
      if ( input != null)
      {
	      String id = "";
	      
	      for (int i = 0; i < 6; i++) {
	         id += (char) readByte();
	      }
	      if (!id.startsWith("GIF")) {
	         status = 1;
	      } else {
	
	         readLogicalScreenDescriptor();
	         if (width <= 0 || height <= 0
	        		 || (long) width * height > Integer.MAX_VALUE) {
	            status = 1;
	         }
	
	         if (globalColorFlag && !hasError()) {
	            globalColorTable = readColorTable(globalColorSize);
	            if (!hasError() && bgIndex >= 0
	            		&& bgIndex < globalColorTable.length) {
	               bgColor = globalColorTable[bgIndex];
	            }
	         }
	      }
	      if (!hasError()) {
	         readContents();
	         if ((frameCount < 0)) {
	            status = 1;
	            listener.onDecodeError( status);
	         } else {
	        	status = STATUS_FINISHED;
	        	listener.onDecodeFinished( frames);
	         }
	      } else {
	         listener.onDecodeError( status);
	      }
	      try {
	         input.close();
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
      }
      else
      {
    	  status = 2;
          listener.onDecodeError( status);
      }

      return status;
   }

   /**
    * @return boolean IF there was errors when read file GIF
    */
   private boolean hasError() {
      return (status != 0);
   }

   /**
    * Reads single byte from input stream.
    */
   private int readByte() {
      int curByte = 0;
      try {
         curByte = input.read();
      } catch (Exception e) {
         status = 1;
      }
      return curByte;
   }

   /**
    * Reads next variable length block from input.
    * 
    * @return number of bytes stored in "buffer".
    */
   private int readBlock() {
      blockSize = readByte();
      int n = 0;
      if (blockSize > 0) {
         n = readFully(blockBuffer, blockSize);
         if (n < blockSize) {
            status = 1;
         }
      }
      return n;
   }

   /**
    * Reads len bytes into b, or fewer where the stream ends or fails.
    * 
    * @return number of bytes read
    */
   private int readFully(byte[] b, int len) {
      int n = 0;
      try {
         int count = 0;
         while (n < len) {
            count = input.read(b, n, len - n);
            if (count == -1) {
               break;
            }
            n += count;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return n;
   }

   /**
    * Reads color table as 256 RGB integer values.
    * 
    * @param ncolors Number of colors in the colortable
    * @return int[] colortable.
    */
   private int[] readColorTable(int ncolors) {
      // read color table, return ARGB packed integers
      // ncolors = number of colors
      int nbytes = 3 * ncolors;
      int[] tab = null;
      byte[] c = new byte[nbytes];
      int n = readFully(c, nbytes);
      if (n < nbytes) {
         status = 1;
      } else {
         tab = new int[256]; // max size to avoid bounds checks
         int i = 0;
         int j = 0;
         while (i < ncolors) {
            int r = c[j++] & 0xff;
            int g = c[j++] & 0xff;
            int b = c[j++] & 0xff;
            tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
         }
      }
      return tab;
   }

   /**
    * Read the Logical Screen Descriptor
    */
   private void readLogicalScreenDescriptor() {
      // logical screen width
      width = readShort();

      // logical screen height
      height = readShort();

      int packed = readByte();
      // global color table flag
      globalColorFlag = ((packed & 0x80) != 0);

      // get global color table entries
      globalColorSize = 2 << (packed & 7);

      // background color index
      bgIndex = readByte();

      // pixel aspect ratio
      readByte();
   }

   /**
    * Reads all the GIF file contents and creates intermediate GIF frames.
    */
   private void readContents() {
	   
      // read GIF file content blocks
      boolean done = false;

      while (!(done || hasError())) {
         int code = readByte();
         switch (code) {

            // image separator
            case 0x2C:

               readImage();
               break;

            // extension
            case 0x21:
               code = readByte();
               switch (code) {
                  //graphic control extension
                  case 0xf9:
                     int packed;

                  readByte();
                  // packed fields
                  packed = readByte();
                  // disposal method
                  nextFrameDisposal = (packed & 0x1c) >> 2;
                  if (nextFrameDisposal == 0) {
                     nextFrameDisposal = 1; // elect to keep old image if discretionary
                  }
                  // transparency flag
                  transparentFlag = (packed & 1) != 0;
                  // delay x 1/100 sec
                  delay = readShort() * 10;
                  // transparent color index
                  transparentIndex = readByte();
                  // block terminator
                  readByte();
                  break;
                  
               case 0xff: // application extension
            	   readBlock();
            	   String app = "";
            	   for (int i = 0; i < 11; i++) {
            		   app += (char) blockBuffer[i];
            	   }
            	   if (app.equals("NETSCAPE2.0")) {
            		   readNetscapeExtension();
            	   } else {
            		   skipBlock(); // don't care
            	   }
            	   break;           

               default: // uninteresting extension
            	   skipBlock();
            	   break;
            }
            break;
            // terminator
            case 0x3b:
               done = true;
               break;
            // bad byte, but keep going and see what happens
            case 0x00: 
            	break;
               default:
                  status = 1;
               break;
         }
         }
   }

   /**
    * Extracts next frame image from file.
    */
   private void readImage() {
      int imgLeft = readShort();
      int imgTop = readShort();
      int imgWidth = readShort();
      int imgHeight = readShort();
      int packed = readByte();
      localColorFlag = (packed & 0x80) != 0; // 1 - local color table
      // flag interlace
      interlaceFlag = (packed & 0x40) != 0;
      
      localColorSize = 2 << (packed & 7);

      if (imgLeft < 0 || imgTop < 0 || imgWidth < 0 || imgHeight < 0
    		  || (long) imgWidth * imgHeight > Integer.MAX_VALUE) {
         status = 1;
         return;
      }

      frameLeft = imgLeft;
      frameTop = imgTop;
      frameWidth = imgWidth;
      frameHeight = imgHeight;

      if (localColorFlag) {
         localColorTable = readColorTable(localColorSize);
         activeColorTable = localColorTable;
      } else {
         activeColorTable = globalColorTable;
         if (bgIndex == transparentIndex) {
            bgColor = 0;
         }
      }
      if (activeColorTable == null || (transparentFlag && transparentIndex < 0)) {
         status = 1;
      }

      int save = 0;
      if (transparentFlag && !hasError()) {
         save = activeColorTable[transparentIndex];
         activeColorTable[transparentIndex] = 0;
      }

      if (!hasError()) {
    	  decodeLZW();
      }
       
  	  if (!hasError()) {
  		  frameCount++;
	       // create new image to receive frame data
	       image = Bitmap.createBitmap(width, height,
	               Bitmap.Config.ARGB_4444);
	       // bitmap of type ARGB_4444: ESTE USA MENOS MEMORIA, pero le quitan resolucion.
	       int[] pixels = new int[width * height]; 
	       
	       // transfer pixel data to image
	       if (lastDisposal > 0) {
	          if (lastDisposal == 3) {
	             // use image before last
	             int n = frameCount - 2;
	             if (n > 0) {
	            	 lastImage = 
	            		(n - 1 >= 0 && n-1 < frames.size() ) ? 
	            				((GifFrame)frames.get( n-1 )).image : null ;
	             } else {
	                lastImage = null;
	             }
	          }
	
	          if (lastImage != null) {
	             lastImage.getPixels( pixels, 0, width, 
	                    0, 0, width, height);
	             if (lastDisposal == 2) { // fill last image rect area with
	                                       // background color
	               int c = 0;
	               if (!transparentFlag) {
	                  c = lastBgColor;
	               }
	               for (int i = 0; i < lastH; i++) {
	                  int y = lastY + i;
	                  if (y >= height) {
	                     break;
	                  }
	                  int n1 = y * width + lastX;
	                  int n2 = n1 + Math.min(lastW, width - lastX);
	                  for(int j=n1; j<n2; j++)
	                	  pixels[j] = c;
	               }
	            }
	          }
	       }
	
	       int pass = 1;
	       int inc = 8;
	       int iline = 0;
	       for (int i = 0; i < frameHeight; i++) {
	    		int line = i;
	
	    		if ( interlaceFlag )
	    		{
		            if (iline >= frameHeight) {
		               pass++;
		               switch (pass) {
		                  case 2:
		                     iline = 4;
		                     break;
		                  case 3:
		                     iline = 2;
		                     inc = 4;
		                     break;
		                  case 4:
		                     iline = 1;
		                     inc = 2;
		               }
		            }
		            line = iline;
		            iline += inc;
	    		}
	
	            line += frameTop;
	            
	            if ( line < height )
	            {
		            int k = line * width;
		            int dx = k + frameLeft; 
		            int dlim = 
		            		Math.min( dx + frameWidth, k + width);
		            int sx = i * frameWidth; 
	
	            while (dx < dlim) {
	               // map color and insert in destination
	               int index = ((int) this.pixels[sx++]) & 0xff;
	               int c = activeColorTable[index];
	               if (c != 0) {
	            	   pixels[dx] = c ;
	               }
	               dx++;
	             }
	            }
	       }
	  
	       // set image pixels
	       image = Bitmap.createBitmap( pixels, width, height,
	             Bitmap.Config.ARGB_4444);
	       currentFrame = new GifFrame(image, delay);
	       frames.add(currentFrame);
	       if (transparentFlag) {
	          activeColorTable[transparentIndex] = save;
	       }
	       lastDisposal = nextFrameDisposal;
	       lastX = frameLeft;
	       lastY = frameTop;
	       lastW = frameWidth;
	       lastH = frameHeight;
	       lastImage = image;
	       lastBgColor = bgColor;
	       nextFrameDisposal = 0;
	       transparentFlag = false;
	       delay = 0;
	       localColorTable = null;
  	}
  	
   }

   /**
    * Reads LZW image data.
    */
   private void decodeLZW() {
      int nullCode = -1;
      int npix = frameWidth * frameHeight;
      int available, 
      	  clear, 
      	  code_mask, 
      	  code_size, 
      	  end_of_information, 
      	  in_code, 
      	  old_code, 
      	  bits, 
      	  code, 
      	  count, 
      	  i, 
      	  datum, 
      	  data_size, 
      	  first, 
      	  top, 
      	  bi, 
      	  pi;

      if ((pixels == null) || (pixels.length < npix)) {
         // allocate new pixel array
         pixels = new byte[npix];
      }
      if (prefix == null) {
         prefix = new short[4096];
      }
      if (suffix == null) {
         suffix = new byte[4096];
      }
      if (pixelStack == null) {
         pixelStack = new byte[4097];
      }

      // Initialize GIF data stream decoder.
      data_size = readByte();
      if (data_size < 0 || data_size > 11) {
         status = 1;
         return;
      }
      clear = 1 << data_size;
      end_of_information = clear + 1;
      available = clear + 2;
      old_code = nullCode;
      code_size = data_size + 1;
      code_mask = (1 << code_size) - 1;
      for (code = 0; code < clear; code++) {
         prefix[code] = 0;
         suffix[code] = (byte) code;
      }

      // Decode GIF pixel stream.
      datum = bits = count = first = top = pi = bi = 0;
      for (i = 0; i < npix;) {
         if (top == 0) {
            if (bits < code_size) {
               // Load bytes until there are enough bits for a code.
               if (count == 0) {
                  // Read a new data block.
                  count = readBlock();
                  if (count <= 0) {
                     break;
                  }
                  bi = 0;
               }
               datum += (((int) blockBuffer[bi]) & 0xff) << (bits);
               bits += 8;
               bi++;
               count--;
               continue;
            }

            // Get the next code.
            code = datum & code_mask;
            datum >>= code_size;
            bits -= code_size;

            // Interpret the code
            if ((code > available) || (code == end_of_information)) {
               break;
            }
            if (code == clear) {
               // Reset decoder.
               code_size = data_size + 1;
               code_mask = (1 << code_size) - 1;
               available = clear + 2;
               old_code = nullCode;
               continue;
            }
            if (old_code == nullCode) {
               pixelStack[top++] = suffix[code];
               old_code = code;
               first = code;
               continue;
            }
            in_code = code;
            if (code == available) {
               pixelStack[top++] = ((byte) first);
               code = old_code;
            }

            while (code > clear) {
               pixelStack[top++] = suffix[code];
               code = prefix[code];
            }
            first = (((int) suffix[code]) & 0xff);

            // Add a new string to the string table,
            if (available >= 4096) {
               break;
            }
            pixelStack[top++] = (byte) first;
            prefix[available] = (short) old_code;
            suffix[available] = (byte) first;
            available++;
            if (((available & code_mask) == 0) && (available < 4096)) {
               code_size++;
               code_mask += available;
            }
            old_code = in_code;
         }

         // Pop a pixel off the pixel stack.
         top--;
         pixels[pi++] = pixelStack[top];
         i++;
      }

      for (i = pi; i < npix; i++) {
         pixels[i] = 0; // clear missing pixels
      }
      skipBlock();
   }

   /**
    * Reads and skips the Netscape application extension blocks.
    */
   private void readNetscapeExtension() {
      do {
         readBlock();
         if (blockBuffer[0] == 1) {
            // Loop count sub-block
         }
      } while ((blockSize > 0) && !hasError());
   }

   /**
    * Reads next 16-bit value in LSB format.
    */
   private int readShort() {
      // Read 16-bit value in LSB order.
      return readByte() | (readByte() << 8);
   }

   /**
    * Skips variable length blocks up to and including next zero length block.
    */
   private void skipBlock() {
      do {
         readBlock();
      } while ((blockSize > 0) && !hasError());
   }
}
