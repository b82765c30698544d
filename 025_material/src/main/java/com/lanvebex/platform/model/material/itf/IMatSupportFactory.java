package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.product.PrdNavBusContainer;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * 
 * This factory manage supports material context that holds the "navBusPath" or "navBusObject" where to connect the material.
 *
 */
public interface IMatSupportFactory {

	/** -- ROLE : WARNING Deprecated method. Please use PrdSupportCore
	 * 
	 * CreateSupportCore creates matSupportCore from a set of one or more material support. The creation will return a
	 * Optional of this support if construction is performed correctly. Some process cases can apply on some supports. So a subset of the
	 * support set can be eliminated But the process pass. In this case, warning will be displayed
	 * 
	 * 
	 * @param outContext
	 *            : Context
	 * @param iSupport
	 *            : PrdNavBusContainer (support smart factory) (Mandatory)
	 * @return :Optional(IMatSupportCore)
	 * @throws MatrixException
	 */
	@Deprecated
	Optional<IMatSupportCore> CreateSupportCore(Context outContext, PrdNavBusContainer iSupport) throws MatrixException;

	/** -- ROLE : WARNING Deprecated method. Please use PrdSupportCore
	 * 
	 * CreateSupportCore creates matSupportCore from a set of one or more material support. The creation will return a
	 * Optional of this support if construction is performed correctly. Some process cases can apply on some supports. So a subset of the
	 * support set can be eliminated But the process pass. In this case, warning will be displayed
	 * 
	 * 
	 * @param outContext
	 *            : Context
	 * @param iSupport
	 *            : MatNavBusContainer for Material specialization (Mandatory)
	 * @return :Optional(IMatSupportCore)
	 * @throws MatrixException
	 */
	@Deprecated
	Optional<IMatSupportCore> CreateSupportCore(Context outContext, MatNavBusContainer iSupport) throws MatrixException;

	/** -- ROLE :Kernel Model 
	 * CreateSupportCore creates matSupportCore from a set of one or more Product support. The creation will return a
	 * Optional of this support if creation is performed correctly. Some process cases can apply on some supports. So a subset of the
	 * support set can be eliminated But the process pass. In this case, warning will be displayed
	 * 
	 * 
	 * @param outContext
	 *            : Context
	 * @param iSupport
	 *            : PrdNavBusContainer (support smart factory) (Mandatory)
	 * @return :Optional(IMatSupportCore)
	 * @throws MatrixException
	 */
	Optional<IMatSupportCore> createSupportCore(Context outContext, PrdNavBusContainer iSupport) throws MatrixException;

	/** -- ROLE :Kernel Model 
	 * createSupportCore_bulk creates set of matSupportCore from set of one or more product support. The creation will return a
	 * set of Map elements, each have an Optional of this support if creation is performed correctly. Some process cases can apply on some supports. So a
	 * subset of the support set can be eliminated But the process pass. In this case, warning will be
	 * displayed
	 * 
	 * @param outContext
	 *            : Context
	 * @param list
	 *            of support : PrdNavBusContainer (support smart factory) (Mandatory)
	 * @return : Map<PrdNavBusContainer, Optional(IMatSupportCore)>
	 * @throws MatrixException
	 */
	Map<PrdNavBusContainer, Optional<IMatSupportCore>> createSupportCore_bulk(Context outContext, List<PrdNavBusContainer> list) throws MatrixException;

	/** -- ROLE :Kernel Model 
	 * createSupportCore_bulk creates set of matSupportCore from set of one or more material support. The creation will return a
	 * set of Map elements, each have an Optional of this support if creation is performed correctly. Some process cases can apply on some supports. So a
	 * subset of the support set can be eliminated But the process pass. In this case, warning will be
	 * displayed
	 * 
	 * @param outContext
	 *            : Context
	 * @param list
	 *            of support : MatNavBusContainer for Material specialization (Mandatory)
	 * @return : Map<MatNavBusContainer, Optional(IMatSupportCore)>
	 * @throws MatrixException
	 */
	Map<MatNavBusContainer, Optional<IMatSupportCore>> createSupportCore_bulk_(Context outContext, List<MatNavBusContainer> list) throws MatrixException;

	/** -- ROLE :Kernel Model 
	 * CreateSupportCore creates matSupportCore from a set of one or more Material support. The creation will return a
	 * Optional of this support if creation is performed correctly. Some process cases can apply on some supports. So a subset of the
	 * support set can be eliminated But the process pass. In this case, warning will be displayed
	 * 
	 * 
	 * @param outContext
	 *            : Context
	 * @param iSupport
	 *            : MatNavBusContainer for Material specialization (Mandatory)
	 * @return :Optional(IMatSupportCore)
	 * @throws MatrixException
	 */
	Optional<IMatSupportCore> createSupportCore(Context outContext,MatNavBusContainer iSupport) throws MatrixException;
	
	/** -- ROLE :Kernel Model 
	 * CreateSupportCovering creates matSupportCovering from a set of one or more material support. The creation will return a
	 * Optional of this support if creation is performed correctly. Some process cases can apply on some supports. So a subset of the
	 * support set can be eliminated But the process pass. In this case, warning will be displayed
	 * 
	 * 
	 * @param iContext
	 *            : Context
	 * @param iSupport
	 *            :  MatNavBusContainer for Material specialization (Mandatory)
	 * @return :Optional(IMatSupportCovering)
	 * @throws MatrixException
	 */
	Optional<IMatSupportCovering> createSupportCovering(Context iContext, MatNavBusContainer iSupport) throws MatrixException;
	
	/** -- ROLE :Kernel Model 
	 * createSupportCovering_bulk creates set of matSupportCovering from set of one or more material support. The creation will return a
	 * set of Map elements, each have an Optional of this support if creation is performed correctly. Some process cases can apply on some supports. So a
	 * subset of the support set can be eliminated But the process pass. In this case, warning will be
	 * displayed
	 * 
	 * @param iContext
	 *            : Context
	 * @param listOfSupports
	 *            : list of  MatNavBusContainer for Material specialization (Mandatory)
	 * @return : Map<MatNavBusContainer, Optional(IMatSupportCovering)>
	 * @throws MatrixException
	 */
	Map<MatNavBusContainer, Optional<IMatSupportCovering>> createSupportCovering_bulk(Context iContext, List<MatNavBusContainer> listOfSupports) throws MatrixException;

}
